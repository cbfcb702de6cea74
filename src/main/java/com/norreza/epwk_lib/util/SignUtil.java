/*
 * Builds request signature strings for OkGo and OkHttp requests. Every overload follows the same
 * pattern: SALT, then the request's parameters as key+value pairs in sorted key order, then each
 * header name+value sorted by name, then SALT again. The overloads differ only in where the
 * parameters come from: query params, a JSON body flattened by sortAsciiJson, form fields, small
 * multipart parts, or none at all. Keys are ordered with Collections.sort, which is natural String
 * order. The returned value is the raw concatenation and is not hashed here.
 */
package com.norreza.epwk_lib.util;

import com.google.gson.Gson;

import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUtil {

    public static final String APP_ID = "YOUR_APP_ID";
    private static final String SALT = "YOUR_SALT";

    /**
     * Uses only the first value of each query key. For example, query {b:[2], a:[1,3]} with header
     * token=x gives SALT + "a1b2" + "tokenx" + SALT. A key mapped to an empty list makes get(0)
     * throw.
     */
    public static String getSignature(com.lzy.okgo.model.HttpHeaders request, HttpParams query) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(SALT);
        LinkedHashMap<String, List<String>> queryMap = query.urlParamsMap;
        if (queryMap != null && queryMap.size() > 0) {
            List<String> queryKeys = new ArrayList<>(queryMap.keySet());
            Collections.sort(queryKeys);
            for (String key : queryKeys) {
                stringBuffer.append(key);
                stringBuffer.append(queryMap.get(key).get(0));
            }
        }

        LinkedHashMap<String, String> headerMap = request.headersMap;
        if (headerMap != null && headerMap.size() > 0) {
            List<String> headerKeys = new ArrayList<>(headerMap.keySet());
            Collections.sort(headerKeys);
            for (String key : headerKeys) {
                stringBuffer.append(key);
                stringBuffer.append(headerMap.get(key));
            }
        }
        stringBuffer.append(SALT);
        return stringBuffer.toString();
    }

    /**
     * The body contributes whatever sortAsciiJson yields, so a body that does not parse adds
     * nothing between the salt and the headers.
     */
    public static String getSignature(com.lzy.okgo.model.HttpHeaders request, String json) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(SALT);
        stringBuffer.append(SignUtil.sortAsciiJson(json));
        LinkedHashMap<String, String> headerMap = request.headersMap;
        if (headerMap != null && headerMap.size() > 0) {
            List<String> headerKeys = new ArrayList<>(headerMap.keySet());
            Collections.sort(headerKeys);
            for (String key : headerKeys) {
                stringBuffer.append(key);
                stringBuffer.append(headerMap.get(key));
            }
        }
        stringBuffer.append(SALT);
        return stringBuffer.toString();
    }



    /**
     * Flattens only the top level: sorted keys, each followed by its value. Booleans become 1 or
     * 0, and numbers and all other values use their toString, so nested objects and arrays appear
     * as unsorted JSON text. For example, {"b":true,"a":1.5,"c":"x"} gives "a1.5b1cx". Unparseable
     * input prints the error and returns "".
     */
    public static String sortAsciiJson(String body) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            ArrayList<String> sortList = new ArrayList<>();
            StringBuilder sortString = new StringBuilder();
            Iterator<?> keys = jsonObject.keys();
            while (keys.hasNext()) {
                sortList.add(keys.next().toString());
            }
            Collections.sort(sortList);
            for (int i = 0; i < sortList.size(); i++) {
                String key = sortList.get(i);
                sortString.append(key);
                Object o = jsonObject.get(key);
                if (o instanceof Number) {
                    sortString.append(o);
                } else if (o instanceof Boolean) {
                    if ((boolean) o) {
                        sortString.append(1);
                    } else {
                        sortString.append(0);
                    }
                } else {
                    sortString.append(o);
                }
            }
            return sortString.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Form fields whose name contains "[]" are grouped under the name without "[]", and all their
     * values are serialized as a JSON array with "/" written as "\/". For example, tags[]=a,
     * tags[]=b/c and id=7 give id7tags["a","b\/c"]. A repeated plain name keeps only its last
     * value.
     */
    public static String getSignature(Headers header, FormBody formBody) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(SALT);

        LinkedHashMap<String, String> formBodyMap = new LinkedHashMap<>();
        List<String> formKeys = new ArrayList<>();
        Map<String, String> encodeFormBodyMap = new LinkedHashMap<>();
        LinkedHashMap<String, List<String>> filParameter = new LinkedHashMap<>();
        // First pass only registers the grouped names, so the second pass can collect every value
        // for each one in field order.
        for (int i = 0; i < formBody.size(); i++) {
            if (formBody.name(i).contains("[]")) {
                filParameter.put(formBody.name(i).replace("[]", ""), null);
            }
        }
        // put on a key that is already present replaces its value without changing the map's
        // structure, so iterating entrySet while filling the lists is allowed.
        for (Map.Entry<String, List<String>> entry : filParameter.entrySet()) {
            List<String> strings = new ArrayList<>();
            for (int i = 0; i < formBody.size(); i++) {
                if (formBody.name(i).contains("[]")) {
                    String name = formBody.name(i).replace("[]", "");
                    if (name.equals(entry.getKey())) {
                        strings.add(formBody.value(i));
                    }
                }
            }
            filParameter.put(entry.getKey(), strings);
        }
        for (int i = 0; i < formBody.size(); i++) {
            String name = formBody.name(i).replace("[]", "");
            // A plain field that shares its name with a "[]" field is folded into that group, and
            // its own value is not signed.
            if (filParameter.containsKey(name)) {
                encodeFormBodyMap.put(name, new Gson().toJson(filParameter.get(name)).replace("/", "\\/"));
                if (!formKeys.contains(name)) {
                    formKeys.add(name);
                }
            } else {
                encodeFormBodyMap.put(formBody.name(i), formBody.value(i));
                formKeys.add(formBody.name(i));
            }
            L.d("请求体", "index = " + i + "  name= " + formBody.name(i) + " value= " + formBody.value(i) + " \n encoded name " + formBody.encodedName(i) + " encoded value" + formBody.encodedValue(i));
        }
        Collections.sort(formKeys);
        for (String key : formKeys) {
            String value = encodeFormBodyMap.get(key);
            formBodyMap.put(key, value);

        }
        if (formBodyMap.size() > 0) {
            List<String> formKeys2 = new ArrayList<>(formBodyMap.keySet());
            Collections.sort(formKeys2);
            for (String key : formKeys2) {
                stringBuilder.append(key);
                stringBuilder.append(formBodyMap.get(key));
            }
        }
        // Headers.get returns the last value when a header name repeats, so earlier duplicates are
        // left out of the signature.
        if (header.size() > 0) {
            Iterator<String> iterator = header.names().iterator();

            List<String> headerKeys = new ArrayList<>();
            while (iterator.hasNext()) {
                headerKeys.add(iterator.next());
            }
            Collections.sort(headerKeys);
            for (String key : headerKeys) {
                stringBuilder.append(key);
                stringBuilder.append(header.get(key));
            }
        }
        stringBuilder.append(SALT);
        return stringBuilder.toString();
    }

    /**
     * Serializes the whole multipart body to text only to recover the part names, in order, from
     * their Content-Disposition lines. Then each part shorter than 100 bytes is read as UTF-8 and
     * paired by index with the i-th name. For example, uid "42" plus a 5000-byte file part gives
     * just "uid42". If serializing fails, the body adds nothing and only headers and salt remain.
     */
    public static String getSignature(Headers headers, MultipartBody multipartBody) {
        StringBuilder filParame = new StringBuilder();
        filParame.append(SALT);
        LinkedHashMap<String, String> partBodyMap = new LinkedHashMap<>();
        ArrayList<String> partNames = new ArrayList<>();
        Map<String, String> partToMap = new LinkedHashMap<>();
        try {
            Buffer buffer = new Buffer();
            multipartBody.writeTo(buffer);
            String str = buffer.readUtf8();
            for (String body : str.split("\n")) {
                if (body.contains("Content-Disposition")) {
                    // A part declared with a filename keeps its "; filename=..." tail in the
                    // derived name.
                    String name = body.replace("Content-Disposition: form-data; name=", "").replace("\"", "").replace("\r", "");
                    partNames.add(name);
                }
            }
            List<MultipartBody.Part> parts = multipartBody.parts();
            for (int i = 0; i < parts.size(); i++) {
                RequestBody requestBody2 = parts.get(i).body();
                // contentLength() is -1 when the length is unknown, which also passes this check.
                if (requestBody2.contentLength() < 100) {
                    Buffer buffer2 = new Buffer();
                    requestBody2.writeTo(buffer2);
                    String str2 = buffer2.readUtf8();
                    // Pairing by position assumes that part i's header line was the i-th
                    // Content-Disposition line found above.
                    if (partNames.size() > i) {
                        partToMap.put(partNames.get(i), str2);
                    }
                }
            }
            Collections.sort(partNames);
            for (String key : partNames) {
                if (partToMap.get(key) != null) {
                    partBodyMap.put(key, partToMap.get(key));
                }
            }
            if (partBodyMap.size() > 0) {
                List<String> parKeys = new ArrayList<>(partBodyMap.keySet());
                Collections.sort(parKeys);
                for (String key : parKeys) {
                    filParame.append(key);
                    filParame.append(partBodyMap.get(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (headers.size() > 0) {
            Iterator<String> iterator = headers.names().iterator();
            List<String> headerKeys = new ArrayList<>();
            while (iterator.hasNext()) {
                headerKeys.add(iterator.next());
            }
            Collections.sort(headerKeys);
            for (String key : headerKeys) {
                filParame.append(key);
                filParame.append(headers.get(key));
            }
        }
        filParame.append(SALT);
        return filParame.toString();
    }

    /**
     * Used when a request has no body: only the sorted headers sit between the two salts.
     */
    public static String getSignature(Headers headers) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(SALT);
        if (headers.size() > 0) {
            Iterator<String> iterator = headers.names().iterator();

            List<String> headerKeys = new ArrayList<>();
            while (iterator.hasNext()) {
                headerKeys.add(iterator.next());
            }
            Collections.sort(headerKeys);
            for (String key : headerKeys) {
                stringBuilder.append(key);
                stringBuilder.append(headers.get(key));
            }
        }
        stringBuilder.append(SALT);
        return stringBuilder.toString();
    }
}
