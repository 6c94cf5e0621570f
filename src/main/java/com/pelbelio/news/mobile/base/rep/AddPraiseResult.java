package com.pelbelio.news.mobile.base.rep;

import com.google.gson.JsonElement;

/**
 * Answer envelope of ApiService; the payload is kept as it comes.
 */
public class AddPraiseResult extends BaseRep<JsonElement> {
}
