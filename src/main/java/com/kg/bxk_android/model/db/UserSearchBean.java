/*
 * Realm model of one saved search: uniqueStr holds a random id, userId the owner and searchContent
 * the text. Every public getter and setter goes through the realmGet$/realmSet$ methods rather
 * than the fields, so a Realm-managed proxy that overrides those methods reads and writes stored
 * data, while a plain instance just uses the fields.
 */
package com.kg.bxk_android.model.db;

import io.realm.RealmObject;
import io.realm.UserSearchBeanRealmProxyInterface;

import java.io.Serializable;

public class UserSearchBean extends RealmObject implements UserSearchBeanRealmProxyInterface, Serializable {

    private String uniqueStr;
    /**
     * UserSearchDao queries this field by the string "userId", so renaming it breaks those
     * queries.
     */
    private long userId;
    private String searchContent;

    public String getUniqueStr() {
        return realmGet$uniqueStr();
    }

    public void setUniqueStr(String uniqueStr) {
        realmSet$uniqueStr(uniqueStr);
    }

    public long getUserId() {
        return realmGet$userId();
    }

    public void setUserId(long userId) {
        realmSet$userId(userId);
    }

    public String getSearchContent() {
        return realmGet$searchContent();
    }

    public void setSearchContent(String searchContent) {
        realmSet$searchContent(searchContent);
    }

    @Override
    public String realmGet$searchContent() {
        return searchContent;
    }

    @Override
    public String realmGet$uniqueStr() {
        return uniqueStr;
    }

    @Override
    public long realmGet$userId() {
        return userId;
    }


    @Override
    public void realmSet$searchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    @Override
    public void realmSet$uniqueStr(String uniqueStr) {
        this.uniqueStr = uniqueStr;
    }

    @Override
    public void realmSet$userId(long userId) {
        this.userId = userId;
    }
}
