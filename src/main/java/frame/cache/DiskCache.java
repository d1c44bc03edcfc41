/*
 * Stores byte arrays and Java-serialized objects as files in one directory, one file per key, with
 * an optional expiry header in front of the data. DiskCache reads, writes and checks expiry.
 * DiskLruStore maps keys to files, keeps a running byte total and file count, and evicts the least
 * recently used file when a write would pass the size or count limit. CacheHeader builds and
 * parses the timestamp-plus-seconds prefix. Instances are kept in a static map per directory and
 * per process, so repeated getInstance calls return the instance created first.
 */
package frame.cache;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCache {

    private DiskLruStore store;

    /**
     * Keyed by the directory's absolute path plus processKey(). Once an entry exists, the maxSize
     * and maxCount of later calls are ignored.
     */
    private static Map<String, DiskCache> instances = new HashMap<String, DiskCache>();

    /**
     * 得到一个缓存实例
     *
     * @param dir
     *            文件夹
     */
    public static DiskCache getInstance(File dir) {
        // Default limits are 50,000,000 bytes and, in effect, no limit on the number of files.
        return getInstance(dir, 50 * 1000 * 1000, Integer.MAX_VALUE);
    }

    /**
     * 得到一个缓存实例
     *
     * @param dir
     *            文件夹
     * @param maxSize
     *            缓存最大容量
     * @param maxCount
     *            缓存最大数量
     */
    public static DiskCache getInstance(File dir, long maxSize, int maxCount) {
        DiskCache diskCache = instances.get(dir.getAbsoluteFile()
                + processKey());
        if (diskCache == null) {
            diskCache = new DiskCache(dir, maxSize, maxCount);
            instances.put(dir.getAbsolutePath() + processKey(), diskCache);
        }
        return diskCache;
    }

    /**
     * 得到此进程的key
     */
    private static String processKey() {
        // Appending the process id gives each process its own instance, and so its own accounting,
        // for a shared directory.
        return StringDecoder.decode("") + android.os.Process.myPid();
    }

    private DiskCache(File dir, long maxSize, int maxCount) {
        // Fails fast when the directory is missing and cannot be created, so the store is not
        // built on a path it cannot write.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new RuntimeException(StringDecoder.decode("")
                    + dir.getAbsolutePath());
        }
        store = new DiskLruStore(dir, maxSize, maxCount);
    }

    /**
     * 写入bytes到文件（不带过期标识）
     *
     * @param path
     *            缓存键
     * @param data
     *            字节数组
     */
    public void writeBytes(String path, byte[] data) {
        store.removeKey(path); // 覆盖已有文件时先减去其容量与数量
        // The file name is the key's hashCode, so keys with equal hash codes share one file and
        // overwrite each other.
        File file = store.fileFor(path);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
				e.printStackTrace();
            }
            // Runs even when opening or writing failed, so the file is counted at whatever size it
            // has. Eviction limits are applied before it is recorded as most recently used.
            store.addFile(file);
        }
    }

    /**
     * 写入bytes到文件（带过期时间）
     *
     * @param path
     *            缓存键
     * @param data
     *            字节数组
     * @param expireSec
     *            过期时间，单位：秒
     */
    public void writeBytes(String path, byte[] data, int expireSec) {
        // An expiring write is a plain write of header-prefixed bytes, and readBytes later strips
        // the header.
        writeBytes(path, CacheHeader.addHeader(expireSec, data));
    }

    /**
     * 读取缓存文件，已经过期的文件会被删除
     *
     * @param path
     *            缓存键
     */
    public byte[] readBytes(String path) {
        RandomAccessFile file = null;
        byte[] data = null;
        try {
            // touch marks the file as just used before the read and records it in fileTimes even
            // when it does not exist. evictOldest later drops such entries.
            File f = store.touch(path);
            if (!f.exists()) {
                return data;
            }
            file = new RandomAccessFile(f, StringDecoder.decode(""));
            // The whole file, header included, is read in one call, sized by the file length cast
            // to int.
            int size = (int) file.length();
            byte[] raw = new byte[size];
            file.read(raw);
            // 判断文件是否已经过期
            if (CacheHeader.isExpired(raw)) {// 过期文件
                if (file != null) {
                    try {
                        file.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // An expired entry is deleted and its size and count are subtracted, so the caller
                // gets the same null as for a missing key.
                remove(path);
                return null;
            }
            // Data without a valid header is returned unchanged, so entries written without expiry
            // never expire.
            data = CacheHeader.stripHeader(raw);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * 保存对象
     */
    public void putObject(String path, Object object) {
        putObject(path, object, -1);
    }

    /**
     * 保存对象
     *
     * @param expireTime
     *            过期时间，单位：秒；-1 表示不过期
     */
    public void putObject(String path, Object object, int expireTime) {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream out = null;
        try {
            baos = new ByteArrayOutputStream();
            out = new ObjectOutputStream(baos);
            out.writeObject(object);
            byte[] data = baos.toByteArray();
            // -1 means no header. Any other value, including 0 or a negative number, is written
            // with an expiry header; with 0 the entry counts as expired once a millisecond has
            // passed.
            if (expireTime != -1) {
                writeBytes(path, data, expireTime);
            } else {
                writeBytes(path, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 读取对象
     */
    public Object readObject(String path) {
        Object object = null;
        byte[] data = readBytes(path);
        if (data != null) {
            ByteArrayInputStream bais = null;
            ObjectInputStream in = null;
            try {
                bais = new ByteArrayInputStream(data);
                in = new ObjectInputStream(bais);
                // Null is returned when no bytes are found, when they have expired or when
                // deserialization fails, so callers cannot tell these cases apart.
                object = in.readObject();
            } catch (EOFException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bais != null) {
                        bais.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return object;
    }

    public boolean remove(String key) {
        // Returns false when no file was deleted, for example when the key was never stored.
        return store.removeKey(key);
    }

    /**
     * Tracks each file's last-use time in fileTimes and keeps totalSize and fileCount as running
     * counters, which addFile and removeKey adjust instead of recomputing them from disk.
     */
    public class DiskLruStore {
        /**
         * A synchronized wrapper, so iteration in evictOldest must hold its lock.
         */
        private final Map<File, Long> fileTimes = Collections
                .synchronizedMap(new HashMap<File, Long>());

        protected File directory;
        private final long maxSize;
        private final int maxCount;
        private final AtomicLong totalSize;
        private final AtomicInteger fileCount;

        private DiskLruStore(File directory, long maxSize, int maxCount) {
            this.directory = directory;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            totalSize = new AtomicLong();
            fileCount = new AtomicInteger();

            // The initial scan runs on a new thread, so right after construction the counters may
            // still be zero and the limits can be checked against an incomplete picture.
            scanExisting();
        }

        private void scanExisting() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File[] files = directory.listFiles();
                    if (files != null) {
                        int count = 0;
                        int size = 0;

                        // Each file's modification time seeds its LRU position, because touch and
                        // addFile set it to the last-use time.
                        for (File file : files) {
                            size += sizeOf(file);
                            fileTimes.put(file, file.lastModified());
                            count++;
                        }

                        totalSize.set(size);
                        fileCount.set(count);
                    }
                }
            }).start();
        }

        private void addFile(File file) {

            // 超出数量上限时淘汰最久未使用的文件
            int count = fileCount.get();
            // Count limit: the oldest files are evicted until one more fits, with each evicted
            // size and one file subtracted from the counters.
            while (count + 1 > maxCount) {
                long size = evictOldest();
                totalSize.addAndGet(-size);
                count = fileCount.addAndGet(-1);
            }
            fileCount.addAndGet(1);

            // 超出容量上限时淘汰最久未使用的文件
            long size = sizeOf(file);
            long currentSize = totalSize.get();
            // Size limit: with maxSize 100, totalSize 90 and a 20-byte file, files are evicted
            // until the total is at most 80.
            while (currentSize + size > maxSize) {
                long freedSize = evictOldest();
                currentSize = totalSize.addAndGet(-freedSize);
            }
            totalSize.addAndGet(size);
            Long now = System.currentTimeMillis();
            // Stamping the file and the map with the same time keeps the on-disk order in line
            // with the in-memory order that a later rescan rebuilds.
            file.setLastModified(now);
            fileTimes.put(file, now);
        }

        private File touch(String key) {
            File file = fileFor(key);
            Long now = System.currentTimeMillis();
            file.setLastModified(now);
            fileTimes.put(file, now);
            return file;
        }

        private File fileFor(String key) {
            return new File(directory, "" + key.hashCode());
        }

        private boolean removeKey(String key) {
            // The counters change only when the delete succeeds, so a missing file leaves them as
            // they were.
            File file = touch(key);
            long size = sizeOf(file);
            boolean deleted = file.delete();
            if (deleted) {
                fileTimes.remove(file);
                totalSize.addAndGet(-size);
                fileCount.addAndGet(-1);
            }
            return deleted;
        }

        /**
         * 删除最久未使用的文件，返回其大小
         */
        private long evictOldest() {
            // Returns 0 when nothing is tracked, so the caller subtracts nothing.
            if (fileTimes.isEmpty()) {
                return 0;
            }

            Set<Map.Entry<File, Long>> entries = fileTimes.entrySet();

            File leastRecentlyUsed;
            synchronized (fileTimes) {
                leastRecentlyUsed = null;
                Long oldestTime = null;
                // A linear scan for the smallest last-use time; on a tie the first entry met is
                // kept.
                for (Map.Entry<File, Long> entry : entries) {
                    if (leastRecentlyUsed == null) {
                        leastRecentlyUsed = entry.getKey();
                        oldestTime = entry.getValue();
                    } else {
                        Long lastValueUse = entry.getValue();
                        if (lastValueUse < oldestTime) {
                            oldestTime = lastValueUse;
                            leastRecentlyUsed = entry.getKey();
                        }

                    }
                }
            }

            long fileSize = sizeOf(leastRecentlyUsed);
            // The entry is dropped if the file was deleted or was already gone. The measured size
            // is returned either way, and a missing file measures 0.
            if (leastRecentlyUsed.delete() || !leastRecentlyUsed.exists()) {
                fileTimes.remove(leastRecentlyUsed);
            }
            return fileSize;
        }

        private long sizeOf(File value) {
            return value.length();
        }
    }

    /**
     * <p>
     * 缓存文件头，此头的存在只为做过期控制
     * </p>
     * 格式为：13位时间戳+分隔符+过期秒数+空格+数据<br />
     */
    private static class CacheHeader {
        /**
         * 时间戳以及分隔符的长度
         */
        private static final int LENGTH_OF_HEAD = 14;

        /**
         * 判定文件是否已经过期
         *
         * @param data
         *            文件原始数据
         */
        private static boolean isExpired(byte[] data) {
            // Only a well-formed header can expire. Leading padding characters are stripped before
            // parsing, and the entry is expired once now passes timestamp plus seconds times 1000.
            // For example, timestamp 1,000,000 ms with 60 s expires after 1,060,000 ms.
            String[] header = parseHeader(data);
            if (header != null && header.length == 2) {
                String heads = header[0];
                while (heads.startsWith(StringDecoder.decode(""))) {
                    heads = heads.substring(1, heads.length());
                }
                long lastUpdateTime = Long.valueOf(heads);
                long timeToExpire = Long.valueOf(header[1]);
                if (System.currentTimeMillis() > lastUpdateTime
                        + timeToExpire * 1000) {
                    return true;
                }
            }
            return false;
        }

        /**
         * 添加头在数据上面
         *
         * @param expireSec
         *            多久过期
         * @param data
         *            文件原始数据
         * @return 带头的byte[]
         */
        private static byte[] addHeader(int expireSec, byte[] data) {
            // Puts the header bytes, taken in the platform default charset, in front of a copy of
            // the data.
            byte[] head = buildHeader(expireSec).getBytes();
            byte[] nd = new byte[head.length + data.length];
            System.arraycopy(head, 0, nd, 0, head.length);
            System.arraycopy(data, 0, nd, head.length, data.length);
            return nd;
        }

        /**
         * 剥离头部，返回第一个空格之后的数据
         *
         * @param data
         *            原始数据
         * @return 普通的数据
         */
        private static byte[] stripHeader(byte[] data) {
            if (hasHeader(data)) {
                return copyRange(data, indexOf(data, ' ') + 1, data.length);
            } else {
                return data;
            }
        }

        /**
         * 判断header
         *
         * @param data
         *            原始数据
         * @return 是否符合缓存标准
         */
        private static boolean hasHeader(byte[] data) {
            // A header needs more than 15 bytes, '-' at index 13 just after the 13-character
            // timestamp, and its first space after index 14, so at least one seconds character
            // sits between them.
            return (data != null && data.length > LENGTH_OF_HEAD + 1
                    && data[13] == '-' && indexOf(data, ' ') > LENGTH_OF_HEAD);
        }

        /**
         * 返回时间戳与过期秒数
         *
         * @param data
         *            原始数据
         */
        private static String[] parseHeader(byte[] data) {
            // Returns the 13 timestamp characters and the expiry seconds, which run from index 14
            // up to the first space.
            return hasHeader(data) ? new String[] {
                    new String(copyRange(data, 0, 13)),
                    new String(copyRange(data, LENGTH_OF_HEAD,
                            indexOf(data, ' ')))} : null;
        }

        /**
         * 返回某个字符的在byte[]的位置（从0开始），不存在时返回-1
         */
        private static int indexOf(byte[] data, char value) {
            int d = -1;
            for (int i = 0; i < data.length; i++) {
                if (data[i] == value) {
                    return i;
                }
            }
            return d;
        }

        /**
         * 返回新的byte[]
         */
        private static byte[] copyRange(byte[] original, int from, int to) {
            // Works like Arrays.copyOfRange: a to past the end pads the copy with zero bytes, and
            // a to before from throws.
            int newLength = to - from;
            if (newLength < 0) {
                throw new IllegalArgumentException(from + StringDecoder.decode("") + to);
            }
            byte[] copy = new byte[newLength];
            System.arraycopy(original, from, copy, 0,
                    Math.min(original.length - from, newLength));
            return copy;
        }

        /**
         * 输出完整的头
         */
        private static String buildHeader(int expireSec) {
            String header = System.currentTimeMillis() + "";
            // Left-pads the millisecond timestamp to 13 characters so the separator lands at index
            // 13, where hasHeader looks for it.
            while (header.length() < 13) {
                header = StringDecoder.decode("") + header;
            }
            return header + StringDecoder.decode("") + expireSec + " ";
        }

    }

}
