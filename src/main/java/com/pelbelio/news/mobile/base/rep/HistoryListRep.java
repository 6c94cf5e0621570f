package com.pelbelio.news.mobile.base.rep;

import com.pelbelio.news.mobile.base.entity.History;

import java.util.List;

/**
 * The publisher's own lives (videoa01/api/selflive).
 */
public class HistoryListRep extends BaseRep<List<History>> {
}
