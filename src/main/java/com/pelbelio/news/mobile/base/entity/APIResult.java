package com.pelbelio.news.mobile.base.entity;

import com.pelbelio.news.mobile.base.rep.BaseRep;

/**
 * Envelope of the fcvideo answers: code, message and the payload, as the live answers have them.
 */
public class APIResult<T> extends BaseRep<T> {
}
