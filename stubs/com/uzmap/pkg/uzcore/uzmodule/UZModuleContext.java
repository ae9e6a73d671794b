// Stand-in for the APICloud engine's script call: the script's JSON params and its callback.
package com.uzmap.pkg.uzcore.uzmodule;

import java.util.function.BiConsumer;

import org.json.JSONException;
import org.json.JSONObject;

public class UZModuleContext extends JSONObject {

    /** The script's callback, handed (ret, err). */
    private final BiConsumer<JSONObject, JSONObject> mCallback;

    public UZModuleContext(String json, BiConsumer<JSONObject, JSONObject> callback) throws JSONException {
        super(json);
        mCallback = callback;
    }

    /**
     * delete is ignored here; APICloud drops the callback after it when true.
     */
    public void success(JSONObject ret, boolean delete) {
        mCallback.accept(ret, null);
    }

    public void error(JSONObject ret, JSONObject err, boolean delete) {
        mCallback.accept(ret, err);
    }

}
