package com.ixnevex.matrixnum.bean;

/**
 * The list template setting: its picture style.
 */
public class TemplateConf {
    public String style;
}
