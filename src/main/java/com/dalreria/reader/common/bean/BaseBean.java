/*
 * Marker for serializable data beans; it adds no members of its own.
 */
package com.dalreria.reader.common.bean;

import java.io.Serializable;

public interface BaseBean extends Serializable {
}
