package app.cache.store;

import app.api.cache.KeyGenerator;
import app.crypto.DigestUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p> 抽象缓存key
 */

public abstract class AbstractCacheKey implements KeyGenerator {

    @Override
    public final String generateKey(String url) {
        List<QueryParam> queryParams = new ArrayList<>();
        int length = url.length();
        // start marks the first character of the current parameter, mid the '=' inside it, and end
        // the first '?', which stays fixed once set.
        int start = -1, mid = -1, end = -1;
        for (int i = 0; i < length; i++) {
            char c = url.charAt(i);
            // Characters before the '?' are skipped; only the query is parsed.
            if (end == -1) {
                if (c == '?') {
                    end = i;
                }
            } else {
                if (c == '&') {
                    //添加query参数
                    if (start != -1 && mid != -1) {
                        String name = url.substring(start, mid);
                        String value = url.substring(mid + 1, i);
                        queryParams.add(new QueryParam(name, value));
                    }
                    start = -1;
                    mid = -1;
                    continue;
                }
                if (c == '=') {
                    mid = i;
                    continue;
                }
                if (start == -1) {
                    start = i;
                }
            }
        }

        // The last parameter has no trailing '&', so it is added after the loop; without '=' it is
        // kept with an empty value, so "?a=1&x" adds x="".
        if (start != -1) {
            String name;
            String value;
            if (mid != -1) {
                name = url.substring(start, mid);
                value = url.substring(mid + 1);
            } else {
                name = url.substring(start);
                value = "";
            }
            queryParams.add(new QueryParam(name, value));
        }

        Collections.sort(queryParams);

        String baseUrl;
        if (end != -1) {
            baseUrl = url.substring(0, end);
        } else {
            baseUrl = url;
        }

        // With no parameters the key is the bare base URL, with no "[]" suffix.
        String keyFormat = "";
        if (queryParams.size() > 0) {
            keyFormat = queryParams.toString();
        }

        String key = baseUrl + keyFormat;
        return DigestUtil.encryptToBase64(key);
    }


    /**
     * Compares by name, then by value, which is the order Collections.sort uses above; the raw
     * Comparable makes compareTo cast, so it throws ClassCastException for any other type.
     */
    public static final class QueryParam implements Comparable {

        public String name;

        public String value;

        public QueryParam(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public int compareTo(Object o) {
            QueryParam target = (QueryParam) o;
            int result = name.compareTo(target.name);
            if (result == 0) {
                result = value.compareTo(target.value);
            }
            return result;
        }

        @Override
        public String toString() {
            return name + "=" + value;
        }
    }

}
