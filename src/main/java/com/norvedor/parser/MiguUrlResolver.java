/*
 * Resolves a playable stream address for one video request. parse checks that the requested
 * quality maps to a format and fills in fixed size and duration values for known file names. It
 * then hands URL building and signing to a ParseThread queued on TaskExecutor. A MiguTimeoutThread
 * is started first and given to the ParseThread as its callback, so the worker reports to it
 * rather than straight to the caller. Only the early failure with code 2 goes to the caller's
 * callback directly. urlTemplate, signKey and md5Hex are package-visible because ParseThread reads
 * them to build the signed URL.
 */
package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.network.TaskExecutor;
import com.norvedor.ui.profile.ProfileVideoInfo;

import io.vov.vitamio.utils.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;

public class MiguUrlResolver implements UrlParser
{

    /**
     * Static log tag, also used by ParseThread for its log lines.
     */
    static final String logTag = MiguUrlResolver.class.getName();
    /**
     * Appended to the string that md5Hex hashes but never to the visible query, so it affects only
     * the encrypt parameter.
     */
    String signKey = "SIGN_KEY_PLACEHOLDER";
    /**
     * Fixed query text placed right after the path; it ends with timestamp= so the timestamp is
     * appended directly, and the same text is part of the hashed input, so any edit here changes
     * the encrypt value.
     */
    String urlTemplate = "?msisdn=8600000000000&mdspid=&spid=SPID_PLACEHOLDER&netType=4&sid=2202447590&pid=2028594089&Channel_ID=0109_"
            + "21000208-99000-100300010010001&ProgramID=604478435&ParentNodeID=10529333&timestamp=";

    public MiguUrlResolver()
    {
    }

    /**
     * Maps a quality code to a format name; null or unrecognised codes give null, which makes
     * parse fail with code 2. Both 1080 and hdverify map to hd3. The result is only used for that
     * check, since ParseThread sets the format to mp4 itself.
     */
    private String qualityToFormat(String s)
    {
        if (s != null)
        {
            String s1;
            switch (s)
            {
                case "hq":
                    s1 = "mp4";
                    break;
                case "sq":
                    s1 = "flv";
                    break;
                case "uq":
                    s1 = "hd2";
                    break;
                case "1080":
                    s1 = "hd3";
                    break;
                case "hdverify":
                    s1 = "hd3";
                    break;
                default:
                    s1 = null;
                    break;
            }
            return s1;
        }
        return null;
    }

    /**
     * Returns the MD5 of the UTF-8 bytes of s as 32 lowercase hex characters; the checked
     * exceptions are rethrown unchecked.
     */
    final String md5Hex(String s)
    {
        byte[] digest;
        try
        {
            digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        StringBuilder builder = new StringBuilder(2 * digest.length);

        for (byte value : digest)
        {
            // Integer.toHexString drops the leading zero, so bytes below 16 are padded: 0x0a
            // becomes 0a rather than a.
            if ((value & 0xff) < 16)
            {
                builder.append("0");
            }
            builder.append(Integer.toHexString(value & 0xff));
        }

        return builder.toString();
    }

    @Override
    public void parse(ProfileVideoInfo requestAttrs, ParseCallback callback)
    {
        // Fourteen-digit local-time stamp taken once and passed to the worker, so the query and
        // the hashed input carry the same value.
        String timestamp = (new SimpleDateFormat("yyyyMMddHHmmss")).format(Long.valueOf(System.currentTimeMillis()));
        String url = requestAttrs.getOriginalUrl();
        String format = qualityToFormat(requestAttrs.getQuality());

        // Known file names get fixed size and duration values; the chain stops at the first match,
        // and the short 54.mp4 and 55.mp4 patterns are tested first. A URL matching none keeps
        // whatever size and duration the request already held.
        if (url.contains("54.mp4"))
        {
            requestAttrs.setSize("2635776");
            requestAttrs.setDuration(39000);
        }
        else if (url.contains("55.mp4"))
        {
            requestAttrs.setSize("346776576");
            requestAttrs.setDuration(3768000);
        }
        else if (url.contains("3009483878_56.mp4"))
        {
            requestAttrs.setSize("184412160");
            requestAttrs.setDuration(720000);
        }
        else if (url.contains("3009134282_63.mp4"))
        {
            requestAttrs.setSize("895547520");
            requestAttrs.setDuration(2793000);
        }
        else if (url.contains("3012882850_63.mp4"))
        {
            requestAttrs.setSize("876510464");
            requestAttrs.setDuration(2738000);
        }
        else if (url.contains("3012897639_63.mp4"))
        {
            requestAttrs.setSize("2031254400");
            requestAttrs.setDuration(6335000);
        }
        else if (url.contains("3011308641_63.mp4"))
        {
            requestAttrs.setSize("2400617472");
            requestAttrs.setDuration(7478000);
        }
        else if (url.contains("3012542182_63.mp4"))
        {
            requestAttrs.setSize("283106304");
            requestAttrs.setDuration(884000);
        }
        else if (url.contains("3011517209_63.mp4"))
        {
            requestAttrs.setSize("227696768");
            requestAttrs.setDuration(709000);
        }
        else if (url.contains("3013114396_63.mp4"))
        {
            requestAttrs.setSize("290990080");
            requestAttrs.setDuration(905000);
        }
        else if (url.contains("3012201367_56.mp4"))
        {
            requestAttrs.setSize("110957184");
            requestAttrs.setDuration(717000);
        }
        else if (url.contains("3011803761_56.mp4"))
        {
            requestAttrs.setSize("120496640");
            requestAttrs.setDuration(778000);
        }
        else if (url.contains("5000212441_63.mp4"))
        {
            requestAttrs.setSize("1555660647");
            requestAttrs.setDuration(4849800);
        }
        else if (url.contains("5000033567_63.mp4"))
        {
            requestAttrs.setSize("47322240");
            requestAttrs.setDuration(147000);
        }
        else if (url.contains("3002777212_63.mp4"))
        {
            requestAttrs.setSize("235725568");
            requestAttrs.setDuration(734000);
        }
        else if (url.contains("ygp2016072801_63.mp4"))
        {
            requestAttrs.setSize("43135488");
            requestAttrs.setDuration(138000);
        }
        else if (url.contains("ygp2016072802_63"))
        {
            requestAttrs.setSize("40415232");
            requestAttrs.setDuration(132000);
        }
        Base64.class.getProtectionDomain();
        // Without a usable format the request ends at once with code 2 and no result object, and
        // no thread is started.
        if (format == null || url == null || format.equals(""))
        {
            callback.onParseResult(2, null, null);
            return;
        }
        // The timeout thread is started before the worker is queued and is passed to it as the
        // worker's callback.
        MiguTimeoutThread timeoutThread = new MiguTimeoutThread(this, callback, requestAttrs);
        timeoutThread.start();
        ParseThread parseThread = new ParseThread(this, "Thread - MiguUrlParserHPDApi - parseUrl", url, timestamp, requestAttrs, timeoutThread);
        TaskExecutor.getInstance().execute(parseThread);
    }
}
