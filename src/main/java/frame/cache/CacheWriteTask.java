/*
 * Runnable that logs the key, then puts the key and value first into Cache.memory and then into
 * Cache.diskCache, in that order, each time it runs.
 */
package frame.cache;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.util.Logger;

class CacheWriteTask implements Runnable {
    public String key;

    public Object value;

    public CacheWriteTask(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
    	Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + key);
        Cache.memory.put(key, value);
        Cache.diskCache.putObject(key, value);
    }
}
