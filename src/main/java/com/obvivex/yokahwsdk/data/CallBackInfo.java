/*
 * Copies each top-level key and value of a JSON object into this map, so a callback result can be
 * read by key.
 */
package com.obvivex.yokahwsdk.data;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class CallBackInfo  extends HashMap<String, Object>{

    
    public CallBackInfo(JSONObject json) {
        super();
        // A null object or a failed read is caught here, and the map keeps only the entries copied
        // so far.
        try {
            Iterator ite = json.keys();
            while(ite.hasNext()){
                String key = (String) ite.next();
                put(key, json.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
