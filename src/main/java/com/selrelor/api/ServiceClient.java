/*
 * Wraps a set of HTTP endpoints on one fixed host behind static methods that return parsed models,
 * booleans or raw response text. Each form-based call puts its arguments in a map, and postForm
 * sends them as a multipart body with auth headers whose key is an MD5 hash of the map's values.
 * Uploads take a separate path: uploadFile builds a parameter list and postMultipart sends it as
 * byte and text parts, signed by signList. Transport failures reach callers as ApiException with
 * one fixed message, while parse failures carry the raw response text as their message.
 */
package com.selrelor.api;

import org.apache.commons.codec.digest.DigestUtils;

import android.util.Log;

import com.selrovia.core.SessionManager;
import com.selrovia.model.PageResult;
import com.selrovia.model.User;
import com.selrovia.model.UserList;
import com.selrelor.Appdata;
import com.selrelor.config.ApiConfig;
import com.selrelor.error.ApiException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public final class ServiceClient {

    /**
     * Assigned by the private constructor, which runs once when the class initialises the instance
     * field below.
     */
    private static HttpClient httpClient;

    private static final ServiceClient instance = new ServiceClient();

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private ServiceClient() {
        httpClient = new DefaultHttpClient();
    }



    /**
     * Posts location, tag, keyword and gender with a fixed distance of 30.0 and page size 18, then
     * parses the reply into a UserList.
     */
    public static UserList searchUsers(double lat, double lng, String tagId, String keyword, String gender)
            throws ApiException {
        // A TreeMap iterates in key order, and signMap hashes the values in that order, so the
        // signed string is fixed by the key names. Here it is distance, gender, keyword, lat, lng,
        // size, tagID, which gives "30.0|<gender>|<keyword>|<lat>|<lng>|18|<tagId>|" followed by
        // the suffix.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("lat", String.valueOf(lat));
        params.put("lng", String.valueOf(lng));
        //默认距离30
        params.put("distance", String.valueOf(30.0));
        params.put("tagID", tagId);
        params.put("keyword", keyword);
        params.put("size", "18");
        params.put("gender", gender);

        String rawdata = null;
        try {
            rawdata = postForm(buildUri("http://service.example/", "api/get_users_by_active"), params);
            // The raw JSON is stored in Appdata before parsing, so the stored copy is replaced
            // even when parsing then fails.
            Appdata.getInstance().setNearbyUsersJson(rawdata);
        } catch (IOException e) {
            // Transport, URI and postForm failures all become the same fixed message here, and the
            // original cause is not attached.
            throw new ApiException("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002");
        } catch (ApiException e) {
            throw new ApiException("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002");
        } catch (URISyntaxException e) {
            throw new ApiException("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002");
        }

        try {
            // If parsing throws anything, the ApiException message is the full raw response body.
            return JsonParser.parseUserListWithIds(rawdata);
        } catch (Exception e) {
            throw new ApiException(rawdata);
        }
    }



    /**
     * Always asks for the first page (index 1) with the caller's page size, and parses the reply
     * into a PageResult of tags.
     */
    public static PageResult getHotTags(int pageSize) throws ApiException {
        // This call uses a HashMap, so signMap hashes "index" and "size" values in HashMap
        // iteration order rather than sorted key order.
        Map<String, String> params = new HashMap<String, String>();
        params.put("index", String.valueOf(1));
        params.put("size", String.valueOf(pageSize));

        String rawdata = null;
        try {
            rawdata = postForm(buildUri("http://service.example/", "api/active_hot_tags"), params);
        } catch (IOException e) {
            throw new ApiException("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002");
        } catch (ApiException e) {
            throw new ApiException("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002");
        } catch (URISyntaxException e) {
            throw new ApiException("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002");
        }

        try {
            return JsonParser.parseTagPage(rawdata);
        } catch (Exception e) {
            throw new ApiException(rawdata);
        }
    }

    public static final ServiceClient getInstance() {
        return instance;
    }



    /**
     * Creates a tag from a name and an id and returns the server's reply unparsed, so the caller
     * must interpret the text itself.
     */
    public static String createActiveTag(String tagName,String tagId) throws ApiException {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("activeTagName", tagName);
        params.put("activeTagID", tagId);

        String rawdata = null;
        try {
            rawdata = postForm(buildUri("http://service.example/", "api/active_create"), params);
        } catch (IOException e) {
            throw new ApiException("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002");
        } catch (ApiException e) {
            throw new ApiException("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002");
        } catch (URISyntaxException e) {
            throw new ApiException("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002");
        }
        return rawdata;

    }

    /**
     * Sends data as the single multipart part named "file" to the given absolute URL. A malformed
     * URL surfaces as an ApiException wrapping the URISyntaxException.
     */
    private static String uploadFile(String path, byte[] data) throws ApiException {
        List<HttpParam> params = new ArrayList<HttpParam>();
        params.add(new HttpParam("file", "file"));
        // Sorting uses HttpParam's natural ordering and sets the order in which signList joins
        // values, so the signature depends on it.
        Collections.sort(params);
        URI uri;
        try {
            uri = new URI(path);
            return postMultipart(uri, params, data);
        } catch (URISyntaxException e) {
            throw new ApiException(e);
        }
    }

    /**
     * Builds a multipart body from params. Names "photo" and "file" carry the byte array under
     * that name, and a name matching "image" in any case carries it under "avatar". Every other
     * name becomes a UTF-8 text part. Each call uses its own DefaultHttpClient, and encoding,
     * protocol and I/O errors are rethrown as ApiException wrapping the cause.
     */
    private static String postMultipart(URI url, List<HttpParam> params, byte[] imageData) throws ApiException {

        HttpClient httpclient = new DefaultHttpClient();

        HttpPost httppost = new HttpPost(url);
        StringBuffer sb = null;
        try {

            MultipartEntity _multiEntity = new MultipartEntity();
            for (int index = 0; index < params.size(); index++) {
                // The byte body's filename is the parameter name itself, so an "image" entry is
                // sent as part "avatar" with filename "image".
                if (params.get(index).getName().equalsIgnoreCase("image")) {


                    _multiEntity.addPart("avatar",new ByteArrayBody(imageData, params.get(index).getName()));


                } else if (params.get(index).getName().equals(
                        "photo")) {
                    _multiEntity.addPart(params.get(index).getName(),
                            new ByteArrayBody(imageData, params.get(index).getName()));
                }else if (params.get(index).getName().equals(
                        "file")) {
                    _multiEntity.addPart(params.get(index).getName(),
                            new ByteArrayBody(imageData, params.get(index).getName()));
                }
                else {
                    Log.e("11", "---");

                    // The value is encoded with the platform default charset and then decoded as
                    // UTF-8 before being wrapped as a UTF-8 text part.
                    String text = new String(params.get(index).getValue()
                            .getBytes(), "UTF-8");

                    _multiEntity.addPart(params.get(index).getName(),
                            new StringBody(text, Charset.forName(HTTP.UTF_8)));
                }
            }
            httppost.setEntity(_multiEntity);

            // The signature covers only the parameter values, not the byte array, so changing the
            // uploaded bytes does not change the auth key.
            addAuthHeaders(httppost, signList(params));

            // Making server call
            HttpResponse response = httpclient.execute(httppost);

            // The response is decoded as UTF-8, and readLine drops line terminators, so a
            // multi-line body comes back as one joined string.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"))) {
                sb = new StringBuffer();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            }
            Log.d("http", sb.toString());


        } catch (UnsupportedEncodingException usee) {
            usee.printStackTrace();
            throw new ApiException(usee);
        } catch (ClientProtocolException cpe) {
            cpe.printStackTrace();
            throw new ApiException(cpe);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ApiException(ioe);
        }
        return sb == null ? "" : sb.toString();
    }


    /**
     * Posts params as a multipart form with auth headers and returns the response body with line
     * breaks removed. Anything thrown inside, including I/O errors, is rewrapped as ApiException,
     * so callers see that type even though IOException is declared.
     */
    private static String postForm(URI uri, Map<String, String> params) throws IOException, ApiException {
        BufferedReader reader = null;
        try {

            HttpPost httppost = new HttpPost(uri);

            setFormEntity(httppost, params);
            // The key is computed from the same map that filled the body, so both follow that
            // map's iteration order.
            addAuthHeaders(httppost, signMap(params));


            // A fresh DefaultHttpClient is created for each request, so no connection or cookie
            // state carries over between calls.
            HttpResponse response = new DefaultHttpClient().execute(httppost);

            // No charset is given, so the body is decoded with the platform default, unlike
            // postMultipart, which uses UTF-8.
            reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer sb = new StringBuffer();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            Log.d("http", sb.toString());

            return sb.toString();

        } catch (Exception e) {
            throw new ApiException(e);
        } finally {
            // If close fails, its ApiException replaces whatever the try block was returning or
            // throwing.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    throw new ApiException(e);
                }
            }
        }
    }

    // signature: all values joined with '|', followed by the shared secret, then hashed
    private static String signList(List<HttpParam> params) {
        StringBuilder sb = new StringBuilder();
        for (HttpParam param : params) {
            sb.append(param.getValue()).append("|");
        }

        // The trailing separator stays in place, so for uploadFile's single entry the hashed text
        // is "file|" followed by the suffix.
        final String question = sb.append("YOUR_SHARED_SECRET").toString();

        return DigestUtils.md5Hex(question);
    }

    /**
     * Joins values in the map's iteration order with "|" and appends the same suffix as signList.
     * A null map hashes the suffix alone, and a null value contributes the text "null" through
     * StringBuilder.append.
     */
    private static String signMap(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getValue()).append("|");
            }
        }
        final String question = sb.append("YOUR_SHARED_SECRET")
                .toString();
        return DigestUtils.md5Hex(question);
    }

    /**
     * Sends the image bytes through uploadFile, so they travel as part "file" and not under the
     * "photo" branch of postMultipart.
     */
    public static String uploadPhoto(byte[] imageData) throws ApiException {
        return uploadFile("http://service.example/upload/photo/upload", imageData);
    }

    /**
     * Despite building name/value pairs, only the browser-compatible multipart entity is attached,
     * with each value as a UTF-8 text part. A null map leaves the request without a body.
     */
    private static void setFormEntity(HttpPost httppost, Map<String, String> params) {
        if (params != null) {
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            Charset chars = Charset.forName(HTTP.UTF_8);
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            for (String key : params.keySet()) {
                try {
                    pairs.add(new BasicNameValuePair(key, params.get(key)));
                    // If the StringBody cannot be built, that key is left out of the body but its
                    // value is still part of the signature, because signMap reads the map
                    // directly.
                    entity.addPart(key,
                            new StringBody(params.get(key), chars));
                } catch (UnsupportedEncodingException e) {
                }
            }
            httppost.setEntity(entity);
        }
    }

    /**
     * Adds the current user id header only when the session has one, then always adds the
     * "Authentication" header as "shanauth " plus the key.
     */
    private static void addAuthHeaders(HttpRequestBase method, String authKey) {
        String userId = SessionManager.getInstance().getCurrentUserIdString();
        if (userId != null) {
            method.addHeader(new BasicHeader(ApiConfig.USER_ID_HEADER, userId));
        }
        method.addHeader(new BasicHeader(
                "Authentication", "shanauth " + authKey));
        // When ApiConfig.UNCHECK is set, every request also carries the header uncheck: 1.
        if (ApiConfig.UNCHECK) {
            method.addHeader("uncheck", "1");
        }
    }

    private static URI buildUri(String server, String uri)
            throws URISyntaxException {
        StringBuilder sb = new StringBuilder();
        sb.append(server);
        sb.append(uri);
        Log.e("---", sb.toString());
        return new URI(sb.toString());
    }

    /**
     * Sends the three profile fields and returns the boolean read from the reply's "success"
     * field.
     */
    public static boolean updateUser(String screenName, String birthday,String description)
            throws ApiException {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("screenName", screenName);
        params.put("birthday",birthday);
        params.put("description",description);

        Log.e("description", screenName);

        String rawdata = null;
        try {
            rawdata = postForm(buildUri("http://service.example/","api/user_update"), params);
        } catch (IOException e) {
            throw new ApiException("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002");
        } catch (ApiException e) {
            throw new ApiException("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002");
        } catch (URISyntaxException e) {
            throw new ApiException("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002");
        }

        try {
            return JsonParser.parseResponseFlag(rawdata, "success");
        } catch (Exception e) {
            throw new ApiException(rawdata);
        }
    }

    /**
     * Sends only the tag id, and the result is the reply's "success" flag.
     */
    public static boolean deleteActiveTag(String tagId) throws ApiException {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("activeTagID", tagId);


        String rawdata = null;
        try {
            rawdata = postForm(buildUri("http://service.example/","api/active_delete"), params);
        } catch (IOException e) {
            throw new ApiException("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002");
        } catch (ApiException e) {
            throw new ApiException("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002");
        } catch (URISyntaxException e) {
            throw new ApiException("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002");
        }

        try {
            return JsonParser.parseResponseFlag(rawdata, "success");
        } catch (Exception e) {
            throw new ApiException(rawdata);
        }
    }

    /**
     * Sends the login string with findType fixed at 1, and the result is the reply's "success"
     * flag.
     */
    public static boolean resetPassword(String username) throws ApiException {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("loginString", username);
        params.put("findType", String.valueOf(1));
        String rawdata = null;
        try {
            rawdata = postForm(buildUri("http://service.example/", "api/user_reset_password"), params);
        } catch (IOException e) {
            throw new ApiException("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002");
        } catch (ApiException e) {
            throw new ApiException("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002");
        } catch (URISyntaxException e) {
            throw new ApiException("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002");
        }

        try {
            return JsonParser.parseResponseFlag(rawdata, "success");
        } catch (Exception e) {
            throw new ApiException(rawdata);
        }
    }

    /**
     * Converts the numeric id to its decimal string and delegates to showUser.
     */
    public static User getUser(int id) throws ApiException {
        return showUser(String.valueOf(id));
    }

    /**
     * Posts the id as "userID" and parses the reply with parseUserWithUpdate. Parse errors carry
     * the raw reply as their message.
     */
    private static User showUser(String userId) throws ApiException {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("userID", userId);

        String rawdata = null;
        try {
            rawdata = postForm(buildUri("http://service.example/", "api/user_show"), params);
        } catch (IOException e) {
            throw new ApiException("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002");
        } catch (ApiException e) {
            throw new ApiException("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002");
        } catch (URISyntaxException e) {
            throw new ApiException("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002");
        }

        try {
            return JsonParser.parseUserWithUpdate(rawdata);
        } catch (Exception e) {
            throw new ApiException(rawdata);
        }
    }
}
