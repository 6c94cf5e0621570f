/*
 * Lets one TextRowAdapter subclass show either GroupResp circles or TopicResp topics, by passing
 * the typed list on as a List<Object> without copying it.
 */
package com.ixnevex.matrixnum.binder.adapter;

import com.ixnevex.matrixnum.bean.GroupResp;
import com.ixnevex.matrixnum.bean.TopicResp;
import com.ixnevex.matrixnum.config.callBack.OnItemClickListener;

import java.util.List;

/**
 * Circles or topics by name. The caller's list is kept by reference.
 */
public class CircleOrTopicAdapter extends TextRowAdapter<Object> {

    @SuppressWarnings("unchecked")
    public CircleOrTopicAdapter(List<GroupResp> groupRespList) {
        // The cast must go through List<?> because a List<GroupResp> cannot be cast to
        // List<Object> directly. The null listener stays in place until setOnItemCliclListener is
        // called.
        super((List<Object>) (List<?>) groupRespList, null);
    }

    @SuppressWarnings("unchecked")
    public CircleOrTopicAdapter(List<TopicResp> topicRespList, String type) {
        super((List<Object>) (List<?>) topicRespList, null);
    }

    public void setOnItemCliclListener(OnItemClickListener onItemClickListener) {
        setClickListener(onItemClickListener);
    }

    @Override
    protected CharSequence text(Object item) {
        // Any item that is not a GroupResp is cast to TopicResp, so a list holding any other type
        // throws ClassCastException here.
        return item instanceof GroupResp ? ((GroupResp) item).name : ((TopicResp) item).name;
    }
}
