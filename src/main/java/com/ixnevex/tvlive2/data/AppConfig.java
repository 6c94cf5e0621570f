package com.ixnevex.tvlive2.data;

/**
 * The remote app config as devkit reads it; the TV/radio pages keep their own cache of it
 * (AppConfiger).
 */
public class AppConfig extends com.pelnelix.ventures.devkit.pojo.AppConfig {
}
