package com.ta.buddypass.s3;

import android.content.Context;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

/**
 * The shared S3 client. By default it talks to S3 in us-west-2 with Cognito identity-pool
 * credentials. The system property buddypass.s3_endpoint (e.g. "http://127.0.0.1:8091") points
 * it at another S3 with path-style access; plain static credentials then stand in for Cognito.
 */
public class S3Utils {

    private static final String ENDPOINT_PROPERTY = "buddypass.s3_endpoint";
    private static final String DEFAULT_BASE_URL = "https://s3-us-west-2.amazonaws.com/";

    private static AmazonS3Client sS3Client;
    private static String sEndpoint;
    private static CognitoCachingCredentialsProvider sCredProvider;

    private static String getEndpoint() {
        return System.getProperty(ENDPOINT_PROPERTY);
    }

    /**
     * Base URL of the buckets, ending in "/": "<base><bucket>/<key>" is an object's URL.
     */
    public static String getS3BaseUrl() {
        String endpoint = getEndpoint();
        return endpoint == null ? DEFAULT_BASE_URL : endpoint.replaceAll("/+$", "") + "/";
    }

    public static AWSCredentialsProvider getCredProvider(Context context) {
        if (getEndpoint() != null) {
            return new StaticCredentialsProvider(new BasicAWSCredentials("buddypass", "buddypass"));
        }
        if (sCredProvider == null) {
            sCredProvider = new CognitoCachingCredentialsProvider(context.getApplicationContext(),
                    S3Constants.COGNITO_POOL_ID, Regions.US_WEST_2);
        }
        return sCredProvider;
    }

    /**
     * Made once and then reused; made again only when the endpoint setting has changed.
     */
    public static synchronized AmazonS3Client getS3Client(Context context) {
        String endpoint = getEndpoint();
        if (sS3Client == null || (endpoint == null ? sEndpoint != null : !endpoint.equals(sEndpoint))) {
            AmazonS3Client client = new AmazonS3Client(getCredProvider(context));
            if (endpoint != null) {
                client.setEndpoint(endpoint);
                client.setS3ClientOptions(new S3ClientOptions().withPathStyleAccess(true));
            } else {
                client.setRegion(Region.getRegion(Regions.US_WEST_2));
            }
            sS3Client = client;
            sEndpoint = endpoint;
        }
        return sS3Client;
    }

    /**
     * Whether S3Constants.BUCKET_NAME exists. Needs getS3Client to have run first; any failure
     * (no network, no access) counts as missing.
     */
    public static boolean doesBucketExist() {
        try {
            return sS3Client != null && sS3Client.doesBucketExist(S3Constants.BUCKET_NAME.toLowerCase());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
