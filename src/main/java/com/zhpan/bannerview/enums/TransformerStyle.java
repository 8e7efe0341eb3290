package com.zhpan.bannerview.enums;

public enum TransformerStyle {
    DEPTH, //从大到小
    ROTATE, //自旋转
    STACK, //折叠
    ACCORDION, // 立体的变大变小
}
