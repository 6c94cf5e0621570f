/*
 * Gson model of an upload-credential response: a numeric code, a message, and under data the
 * storage details and credentials for the upload.
 */
package com.pelnelix.ventures.devkit.pojo;

import com.google.gson.annotations.SerializedName;

public class UserUploadResp {

    @SerializedName("code")
    public int code;
    /**
     * Read from the data key, and null when the response has no data object.
     */
    @SerializedName("data")
    public UploadResp uploadResp;
    @SerializedName("msg")
    public String msg;

    /**
     * Each field stays null when its key is absent, so callers must check the fields they rely on.
     */
    public static class UploadResp{

        @SerializedName("server")
        public String server;
        @SerializedName("signature")
        public String signature;
        @SerializedName("replace_server")
        public String replaceServer;
        @SerializedName("full_name")
        public String fullName;
        @SerializedName("endpoint")
        public String endpoint;
        @SerializedName("accessid")
        public String accessid;
        @SerializedName("accessKey")
        public String accessKey;
        /**
         * Access and secret keys arrive as plain strings in the response body.
         */
        @SerializedName("secretKey")
        public String secretKey;
        @SerializedName("bucket")
        public String bucket;
        @SerializedName("thumbnail")
        public String thumbnail;
        /**
         * big_thumbnail and ecloud_Cdn keep the key's own spelling as field names, while the other
         * fields are renamed or already match their keys.
         */
        @SerializedName("big_thumbnail")
        public String big_thumbnail;
        @SerializedName("cdn")
        public String cdn;
        @SerializedName("host")
        public String host;
        @SerializedName("policy")
        public String policy;
        @SerializedName("upload_type")
        public String uploadType;
        @SerializedName("ecloud_secretAccessKey")
        public String ecloudSecretAccessKey;
        @SerializedName("ecloud_accessKeyId")
        public String ecloudAccessKeyId;
        @SerializedName("ecloud_endpoint")
        public String ecloudEndpoint;
        @SerializedName("ecloud_Bucket")
        public String ecloudBucket;
        @SerializedName("ecloud_Cdn")
        public String ecloud_Cdn;
    }
}
