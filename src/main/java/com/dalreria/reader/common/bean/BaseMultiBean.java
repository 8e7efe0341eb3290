package com.dalreria.reader.common.bean;

import e.e.a.a.a.f.a;

/**
 * Joins the bean marker with a; declares no members of its own.
 */
public interface BaseMultiBean extends BaseBean, a {
}
