package com.fenrazo.gugulife.bean;

import java.util.List;

/**
 * The hot search words (app/v2/store/AppStoreInformation/storeVerb).
 */
public class VerbBean {

    private List<String> result;

    public List<String> getResult() {
        return result;
    }
}
