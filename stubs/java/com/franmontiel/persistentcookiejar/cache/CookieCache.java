/*
 * Stand-in for PersistentCookieJar's CookieCache (no registry serves the library): the in-memory
 * cookie store the jar reads and writes.
 */
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

/**
 * Unlike the library's interface, this one has no clear().
 */
public interface CookieCache extends Iterable<Cookie> {
    /** Adds the cookies, replacing any with the same name, domain and path. */
    void addAll(Collection<Cookie> cookies);
}
