package com.dalreria.reader.bean;

/**
 * 内容提供者实体
 */
public class ContentProviderBean {
}
