package com.ld.sdk.account.api.result;

/**
 * The plugin-info server's answer; code 1 means the query succeeded.
 */
public class LDQInfoResult {
    public int code;
    public String download_url;
    public int isUpdate;
    public int version_code;
}
