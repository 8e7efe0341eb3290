package com.dalreria.android.ui.mvp;

import java.io.Serializable;

/**
 * Model 接口
 */

public interface BaseModel extends Serializable {
}
