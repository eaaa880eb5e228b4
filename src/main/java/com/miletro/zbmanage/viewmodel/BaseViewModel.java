package com.miletro.zbmanage.viewmodel;

import com.miletro.common.api.SDAApiService;
import com.miletro.common.ui.ViewEvent;
import com.miletro.common.utils.SharePreferUtil;

import io.reactivex.subjects.PublishSubject;

/**
 * Base of the screen view models: the API service, the "zbmanage" preferences and the subject
 * that carries loading and toast events to the screen.
 */
public class BaseViewModel {
    protected SDAApiService apiService;
    private final SharePreferUtil sharePreferUtil;
    private final PublishSubject<ViewEvent> subject = PublishSubject.create();

    public BaseViewModel(SDAApiService apiService, SharePreferUtil sharePreferUtil) {
        this.apiService = apiService;
        this.sharePreferUtil = sharePreferUtil;
    }

    public PublishSubject<ViewEvent> getSubject() {
        return subject;
    }

    protected void sendEvent(ViewEvent.EventType type, String msg) {
        subject.onNext(new ViewEvent(type, msg));
    }

    /**
     * Strings and Booleans are stored as such; a null value removes the key.
     */
    public void saveData(String key, Object value) {
        sharePreferUtil.put(key, value);
    }

    /**
     * False when the key has never been saved.
     */
    public Boolean getBoolean(String key) {
        return sharePreferUtil.getBoolean(key, false);
    }
}
