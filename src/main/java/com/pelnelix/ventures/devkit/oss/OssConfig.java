package com.pelnelix.ventures.devkit.oss;

/**
 * Settings of one upload store: Aliyun OSS (endPoint, bucket, stsUrl), eCloud's S3 store (ecloud*)
 * or Huawei OBS (obs*). Only the fields of the chosen store are set.
 */
public class OssConfig {
    public String endPoint;
    public String bucket;
    public String stsUrl;

    public String ecloudAccessKeyId;
    public String ecloudSecretAccessKey;
    public String ecloudBucket;
    public String ecloudDomain;
    public String ecloudEndpoint;

    public String obsAccessKeyId;
    public String obsSecretAccessKey;
    public String obsBucket;
    public String obsServer;
}
