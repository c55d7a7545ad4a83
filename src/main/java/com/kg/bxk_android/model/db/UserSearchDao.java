/*
 * Keeps per-user search history in the Realm file BXK.realm through one Realm instance opened in
 * the constructor. addSearchContent picks the logged-in user's id, or the fixed id 321 when nobody
 * is logged in, loads that user's entries with findByUserId and writes a new entry only if none
 * has the same text; deleteByUserId clears one user's entries in a transaction.
 */
package com.kg.bxk_android.model.db;

import android.content.Context;

import com.kg.bxk_android.util.LoginPrefs;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.List;
import java.util.UUID;

public class UserSearchDao {
    private Realm realm;

    public UserSearchDao(Context context) {
        // With deleteRealmIfMigrationNeeded, a schema change wipes the stored history instead of
        // migrating it.
        RealmConfiguration config = new RealmConfiguration.Builder(context).deleteRealmIfMigrationNeeded().name("BXK.realm").build();
        realm = Realm.getInstance(config);
    }

    public void addSearchContent(String content) {
        List<UserSearchBean> resultList;
        if (LoginPrefs.isLogin())
            resultList = findByUserId(Long.parseLong(LoginPrefs.getUserId()));
        else
            resultList = findByUserId(Long.parseLong("000000321"));
        //已经存在了
        boolean isExisted = false;
        // Matching is exact and case-sensitive, so "Shoes" and "shoes" become two entries.
        for (UserSearchBean bean : resultList) {
            if (bean.getSearchContent().equals(content)) {
                isExisted = true;
                break;
            }
        }
        //不存在就添加
        if (!isExisted) {
            //开启事务
            realm.beginTransaction();

            UserSearchBean userSearchBean = realm.createObject(UserSearchBean.class);
            userSearchBean.setUniqueStr(UUID.randomUUID().toString());
            // The id follows the same rule as the lookup above, so the duplicate check and the
            // stored row refer to the same user.
            if (LoginPrefs.isLogin())
                userSearchBean.setUserId(Long.parseLong(LoginPrefs.getUserId()));
            else
                userSearchBean.setUserId(Long.parseLong("000000321"));
            userSearchBean.setSearchContent(content);
            //数据持久化
            realm.copyToRealm(userSearchBean);
            //提交事务
            realm.commitTransaction();
        }
    }

    public void deleteByUserId(long userId) {
        RealmResults<UserSearchBean> results = realm.where(UserSearchBean.class)
                .equalTo("userId", userId).findAll();
        realm.beginTransaction();
        results.deleteAllFromRealm();
        realm.commitTransaction();
    }

    public List<UserSearchBean> findByUserId(long userId) {
        RealmResults<UserSearchBean> results = realm.where(UserSearchBean.class)
                .equalTo("userId", userId).findAll();
        // copyFromRealm returns detached copies, so callers can keep the list without it changing
        // live.
        return realm.copyFromRealm(results);
    }
}
