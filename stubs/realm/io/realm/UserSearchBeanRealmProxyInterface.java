/*
 * Stand-in for the proxy interface that Realm's annotation processor generates for
 * com.kg.bxk_android.model.db.UserSearchBean: the accessors a managed copy overrides.
 */
package io.realm;

public interface UserSearchBeanRealmProxyInterface {
    String realmGet$uniqueStr();

    void realmSet$uniqueStr(String value);

    long realmGet$userId();

    void realmSet$userId(long value);

    String realmGet$searchContent();

    void realmSet$searchContent(String value);
}
