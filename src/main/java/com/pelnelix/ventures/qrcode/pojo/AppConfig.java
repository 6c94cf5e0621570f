package com.pelnelix.ventures.qrcode.pojo;

/**
 * The remote app config (config_id, config_json) as devkit reads it.
 */
public class AppConfig extends com.pelnelix.ventures.devkit.pojo.AppConfig {
}
