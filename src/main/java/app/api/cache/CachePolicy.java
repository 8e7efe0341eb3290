/*
 * Puts a disk cache in front of BaseApiClient.get: each get reads the entry keyed by path, decides
 * by cache mode whether to return it, revalidate it or fetch fresh, and writes successful network
 * responses back. Network fetches run on AppConfig.execute while the caller waits up to
 * remoteFirstTimeout ms, so a slow server yields the cached response or an exception. An entry's
 * checkTime says when to ask the server again, and its cacheTime when the next read deletes it.
 * Configs come from createDefault, can be overridden per call, and fall back to
 * CacheConfig.DEFAULT when validation fails.
 */
package app.api.cache;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import app.api.BaseApiClient;
import app.cache.store.DiskCache;
import app.net.url.UrlBuilder;
import app.net.info.AppInfo;
import app.log.LogUtils;
import app.net.HttpClient;
import app.net.HttpHeader;
import app.util.CommonUtils;
import com.dalreria.android.core.api.ApiResponse;
import com.dalreria.android.core.api.cache.CacheMode;
import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.android.core.config.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 缓存策略
 *
 */
public abstract class CachePolicy extends BaseApiClient {

    /**
     * Config used by get(); set once in the constructor to a validated createDefault() result or
     * DEFAULT.
     */
    public CacheConfig config;

    /**
     * Falls back to DEFAULT when validation throws, so config is never null after construction.
     */
    public CachePolicy() {
        CacheConfig config = CacheConfig.createDefault();
        try {
            this.validateConfig(config);
            this.config = config;
            return;
        } catch (Exception ex) {
            LogUtils.debugWithThrowable("默认替换", ex);
        }
        this.config = CacheConfig.DEFAULT;
    }

    /**
     * Throws IllegalArgumentException for the first missing piece, in the order below, while
     * DEFAULT passes unchecked; remoteFirstTimeout is checked only for AUTO and REMOTE_FIRST,
     * where it bounds the network wait.
     */
    public final void validateConfig(CacheConfig config) {
        // 默认配置不做校验
        if (config == CacheConfig.DEFAULT) {
            return;
        }

        // 缓存索引
        if (config.keyGenerator == null) {
            throw new IllegalArgumentException("CacheKeyGenerator 不能为 null");
        }

        // 缓存存储
        if (config.storage == null) {
            throw new IllegalArgumentException("CacheStorage 不能为 null");
        }

        // 缓存时间
        if (config.cacheTimeGenerator == null) {
            throw new IllegalArgumentException("CacheTimeGenerator 不能为 null");
        }

        // 检查时间
        if (config.checkTimeGenerator == null) {
            throw new IllegalArgumentException("CheckTimeGenerator 不能为 null");
        }

        CacheMode cacheMode = config.cacheMode;
        if (cacheMode == null) {
            throw new IllegalArgumentException("CacheMode 不能为 null");
        }

        if ((cacheMode == CacheMode.AUTO || cacheMode == CacheMode.REMOTE_FIRST) && config.remoteFirstTimeout <= 0) {
            throw new IllegalArgumentException("remoteFirstTimeout 必须大于 0");
        }
    }

    /**
     * 获取接口数据（重写父类方法，添加缓存读取处理）
     *
     * @param path 接口地址
     * @return {@link ApiResponse}
     * @throws InternalException 其他不可预计的异常
     */
    @Override
    public ApiResponse get(String path) throws InternalException {
        // Sends every plain get, and so BaseApiClient.getObject, through the cache with this
        // client's config.
        return getWithConfig(this.config, path);
    }

    public ApiResponse getWithConfig(CacheConfig customConfig, String path) throws InternalException {

        ApiResponse response = null;

        CacheConfig config = this.config;

        // A different, non-null customConfig is copied, not used directly; when enabled, each null
        // field and a non-positive remoteFirstTimeout come from this.config. E.g. a custom config
        // with only cacheMode set inherits key generator, storage, both time parsers and timeout.
        // A disabled one is copied as is.
        if (customConfig != config && customConfig != null) {
            // ========== 对缓存配置进行保护性处理 ==========
            CacheConfig newConfig = new CacheConfig();
            newConfig.keyGenerator = customConfig.keyGenerator;// 缓存 key 策略
            newConfig.checkTimeGenerator = customConfig.checkTimeGenerator;// 缓存时间策略 ，指多久验证一次服务器
            newConfig.enabled = customConfig.enabled;// 是否启用缓存
            newConfig.cacheMode = customConfig.cacheMode;// 缓存模式
            newConfig.cacheTimeGenerator = customConfig.cacheTimeGenerator;// 缓存时间策略  ，指多久之后抛弃缓存
            newConfig.remoteFirstTimeout = customConfig.remoteFirstTimeout;
            newConfig.storage = customConfig.storage;// 缓存存储策略（存到哪）

            if (customConfig.enabled) {
                if (customConfig.cacheMode == null) {
                    newConfig.cacheMode = config.cacheMode;
                }
                if (customConfig.keyGenerator == null) {
                    newConfig.keyGenerator = config.keyGenerator;
                }
                if (customConfig.cacheTimeGenerator == null) {
                    newConfig.cacheTimeGenerator = config.cacheTimeGenerator;
                }
                if (customConfig.storage == null) {
                    newConfig.storage = config.storage;
                }
                if (customConfig.checkTimeGenerator == null) {
                    newConfig.checkTimeGenerator = config.checkTimeGenerator;
                }
                if (customConfig.remoteFirstTimeout <= 0) {
                    newConfig.remoteFirstTimeout = config.remoteFirstTimeout;
                }
            }
            // ========== 对缓存配置进行保护性处理 ==========
            config = newConfig;
        }
        // A config that fails validation becomes DEFAULT, whose cacheMode is null, so such a
        // request ends at the InternalException below.
        try {
            this.validateConfig(config);
        } catch (Exception ex) {
            config = CacheConfig.DEFAULT;
        }

        // 当前时间（毫秒）
        long now = System.currentTimeMillis();

        // 获取缓存值
        CacheEntry cacheEntry = config.readEntry(path);

        // An entry counts only while cacheTime is at or after now; an expired one is deleted from
        // storage so it is not read again.
        boolean available;

        // 验证缓存是否有效（有效期是否大于当前时间）
        available = cacheEntry != null && cacheEntry.cacheTime >= now;

        // 是否使用缓存
        if (available) {
            response = cacheEntry.response;
        } else {
            cacheEntry = null;

            // 清空缓存
            if (config.storage != null) {
                String index = config.keyGenerator.generateKey(path);
                ((DiskCache) config.storage).remove(index);
            }

            // 赋值空
            response = null;
        }

        // 缓存模式不同，处理不同
        CacheMode mode = config.cacheMode;
        if (mode == null) {
            throw new InternalException("自定义CacheConfig的CacheMode不能为空");
        }

        // Ordinal 0 goes to the network only with no entry or once checkTime has passed, with the
        // cached response as fallback; 1 returns the cache alone, null on a miss; 2 always fetches
        // and falls back to the cache. E.g. with check 60 s and expiry 3600 s, ordinal 0 serves
        // the cache for the first minute, then revalidates with the eTag until the hour ends.
        switch (mode.ordinal()) {

            case 0:
                if (cacheEntry == null ||// 没有缓存
                        cacheEntry.checkTime < now) {// 验证时间大于 checkTime（指多久验证一次服务器）

                    return fetchWithFallback(path, config, cacheEntry == null ? null : cacheEntry.eTag, response);
                }

                return response;

            case 1:
                // 只用缓存
                return response;

            case 2:
                // 先走网络，失败时用缓存
                return fetchWithFallback(path, config, cacheEntry == null ? null : cacheEntry.eTag, response);

            default:
                return null;
        }
    }

    @SneakyThrows
    public final ApiResponse fetchWithFallback(String path, CacheConfig config, String eTag, ApiResponse response) {

        HttpException httpException = null;
        InternalException internalException = null;

        ApiResponse tempResponse = null;

        try {
            tempResponse = fetchRemote(path, config, eTag);

        } catch (HttpException ex) {
            httpException = ex;

        } catch (InternalException ex) {
            internalException = ex;
        }

        if (tempResponse == null && response == null) {
            if (httpException != null) {
                throw httpException;

            } else if (internalException != null) {
                throw internalException;
            } else {
                throw new InternalException("无结果！Cache 结果为空，且取网络时超时。");
            }
        }

        return tempResponse != null ? tempResponse : response;

    }

    /**
     * Runs requestNetwork on AppConfig.execute and waits on a one-count latch for at most
     * remoteFirstTimeout ms; the single-element arrays carry the result and any exception back
     * from the worker, and countDown in finally releases the wait on every outcome.
     */
    @Nullable
    public ApiResponse fetchRemote(String path, CacheConfig config, String eTag)
            throws ApiException, HttpException, InternalException {

        ApiResponse tempResponse = null;

        // 如果超过定义的时候内没有数据返回，程序就终止，返回空。
        // 超时时间在 remoteFirstTimeout 中定义
        CountDownLatch countDownLatch = new CountDownLatch(1);
        final ApiResponse[] responses = new ApiResponse[1];

        {// 先走网络

            final ApiException[] apiExceptions = new ApiException[1];
            final HttpException[] httpExceptions = new HttpException[1];
            final InternalException[] internalExceptions = new InternalException[1];
            AppConfig.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        responses[0] = requestNetwork(config, path, eTag, true);

                    } catch (ApiException ex) {
                        apiExceptions[0] = ex;

                    } catch (HttpException ex) {
                        httpExceptions[0] = ex;

                    } catch (InternalException ex) {
                        internalExceptions[0] = ex;
                    } catch (Exception e) {
                        LogUtils.debugWithThrowable("默认替换", e);
                        internalExceptions[0] = new InternalException(e);
                    } finally {
                        countDownLatch.countDown();
                    }
                }
            });

            try {
                if (countDownLatch.await(config.remoteFirstTimeout, TimeUnit.MILLISECONDS)) {
                    LogUtils.debug("tag", "先走网络,被唤醒了,此时网络有返回吗?" + (responses[0] != null));
                } else {
                    LogUtils.debug("tag", "先走网络,但是网络在规定的时间:" + config.remoteFirstTimeout + "毫秒内没有返回");
                }
                // Recorded exceptions are rethrown in the order ApiException, HttpException,
                // InternalException. After a timeout the worker keeps running and null is returned
                // if no response has arrived; a later success still writes the cache.
                if (apiExceptions[0] != null) {
                    throw apiExceptions[0];
                }
                if (httpExceptions[0] != null) {
                    throw httpExceptions[0];
                }
                if (internalExceptions[0] != null) {
                    throw internalExceptions[0];
                }
            } catch (InterruptedException e) {
                // An interrupt is only logged, and whatever response is present, possibly null, is
                // returned.
                LogUtils.debugWithThrowable("默认替换", e);
            }
        }
        if (responses[0] != null) {
            tempResponse = responses[0];
        } else {
            tempResponse = null;
        }
        return tempResponse;
    }

    /**
     * Does not go through createRequest, so requestFilters and listeners are not applied here; the
     * URL is built by UrlBuilder with the "tools-server" segment.
     */
    public ApiResponse requestNetwork(CacheConfig config, String path, String eTag, boolean writeCache)
            throws HttpException, ApiException, InternalException {

        Call call;

        // 发起请求（get or post）
        try {
            String responseString;

            // With an eTag the path gets an _eTag query parameter, and a 304 reply reuses the
            // locally stored response; if that entry is gone by then, the failure surfaces as
            // InternalException through the last catch.
            if (CommonUtils.isNotBlank(eTag)) {
                Request.Builder builder = HttpClient.defaultInstance.newRequestBuilder();
                List<HttpHeader> params = new ArrayList<>();
                params.add(new HttpHeader("_eTag", eTag));
                String fullUrl = AppInfo.appendListParams(path, params);

                fullUrl = UrlBuilder.buildUrl(getBaseUrl(), fullUrl, "tools-server", null);

                builder.url(fullUrl);

                call = HttpClient.defaultInstance.httpClient.newCall(builder.build());

                Response okResponse = call.execute();
                // 304：服务器数据未变，使用本地缓存
                if (okResponse.code() == 304){
                    okResponse.close();
                    CacheEntry localEntry = config.readEntry(path);
                    responseString = localEntry.response.getJsonObject().toJSONString();
                }else {
                    byte[] bytes = HttpClient.readBody(okResponse);
                    responseString = new String(bytes, "UTF-8");
                }

            } else {
                String fullUrl = UrlBuilder.buildUrl(getBaseUrl(), path, "tools-server", null);
                responseString = HttpClient.defaultInstance.get(fullUrl, null);
            }

            // 解析 json 转为 ApiResponse
            JSONObject json = JSON.parseObject(responseString);
            ApiResponse response = new ApiResponse(json);

            // A parsed response that is not successful is thrown as ApiException before any cache
            // write.
            if (!response.isSuccess()) {
                throw new ApiException(response);
            }

            // 全局缓存处理
            CacheEntry entry = buildEntry(config, response);

            // true queues the disk write on AppConfig.execute so the caller does not wait; false
            // writes inline. Either way a failure, such as DEFAULT's null key generator or
            // storage, is logged, not thrown.
            if (writeCache) {
                AppConfig.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String index = config.keyGenerator.generateKey(path);
                            DiskCache diskCache = (DiskCache) config.storage;
                            diskCache.put(index, entry);
                        } catch (Exception e) {
                            LogUtils.debugWithThrowable("默认替换", e);
                        }
                    }
                });
            } else {
                try {
                    String index = config.keyGenerator.generateKey(path);
                    DiskCache diskCache = (DiskCache) config.storage;
                    diskCache.put(index, entry);
                } catch (Exception e) {
                    LogUtils.debugWithThrowable("默认替换", e);
                }
            }
            return response;

        } catch (IOException ex) {
            // Any IOException becomes HttpException with a fixed message.
            throw new HttpException("网络不给力");

        } catch (ApiException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new InternalException(ex);
        }
    }

    /**
     * Turns the parsers' second counts into absolute epoch-millisecond times, with 1000L keeping
     * the product in long. E.g. now 1,000,000, cache 60 s, check 10 s gives cacheTime 1,060,000
     * and checkTime 1,010,000; eTag stays null.
     */
    public final CacheEntry buildEntry(CacheConfig config, ApiResponse response) {
        int cacheTimeSecond = config.cacheTimeGenerator.parseCacheTime(response);
        int checkTimeSecond = config.checkTimeGenerator.parseCheckTime(response);

        long now = System.currentTimeMillis();
        long cacheTime = now + (cacheTimeSecond * 1000L);
        long checkTime = now + (checkTimeSecond * 1000L);

        CacheEntry entry = new CacheEntry();
        entry.response = response;
        entry.cacheTime = cacheTime;
        entry.checkTime = checkTime;
        return entry;
    }
}
