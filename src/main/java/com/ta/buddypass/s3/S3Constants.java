/*
 * Holds the account, Cognito and bucket settings and the S3 key prefixes used for uploads and
 * public URLs.
 */
package com.ta.buddypass.s3;

public class S3Constants {
	public static final String AWS_ACCOUNT_ID = "YOUR_ACCOUNT_ID";

	public static final String COGNITO_POOL_ID = "YOUR_COGNITO_POOL_ID";

	public static final String COGNITO_ROLE_UNAUTH = "YOUR_COGNITO_UNAUTH_ROLE";

	public static final String BUCKET_NAME = "buddypassstatic";

    /**
     * Built at compile time from BUCKET_NAME. Each folder prefix below ends in '/', so base URL +
     * prefix + file name gives an object URL, and prefix + name gives the key S3MediaUploader
     * uploads to.
     */
    public static final String s3BaseUrl = "https://s3-us-west-2.amazonaws.com/"+BUCKET_NAME+"/";

    public static final String S3BUCKET_PROFILE_IMAGE ="ProfileAttachments/";
    public static final String S3BUCKET_CATEGORY_IMAGE ="CategoryImage/";
    public static final String S3BUCKET_CHAT ="ChatAttachments/";
    public static final String S3BUCKET_POST ="PostsAttachments/";

}
