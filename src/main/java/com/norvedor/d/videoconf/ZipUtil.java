/*
 * Static helpers that extract a zip archive into a folder and pack a file or directory tree into a
 * new archive. zipFolder checks its arguments, replaces any existing archive, then passes the
 * source to the recursive addToZip with a base path that decides entry names.
 */
package com.norvedor.d.videoconf;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.lang.StringUtils;

public class ZipUtil {

    /**
     * Entries are written in archive order, creating parent folders as needed; existing files are
     * overwritten.
     */
    public static void unzip(final File file, final File folder)
            throws IOException {
        final ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(
                new FileInputStream(file)));
        try {
            final byte[] buffer = new byte[8192];
            final String folderPath = folder.getCanonicalPath();
            for (ZipEntry ze; (ze = zipIn.getNextEntry()) != null; ) {
                final File f = new File(folder, ze.getName());
                final String entryPath = f.getCanonicalPath();
                // Canonical paths resolve "..", so an entry such as "../x" fails here with an
                // IOException; files already extracted stay on disk.
                if (!entryPath.equals(folderPath)
                        && !entryPath.startsWith(folderPath + File.separator)) {
                    throw new IOException("Entry is outside of the target directory: " +
                            ze.getName());
                }
                final File destinationFolder = ze.isDirectory() ? f : f.getParentFile();
                if (!destinationFolder.isDirectory() && !destinationFolder.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            destinationFolder.getAbsolutePath());
                }
                // Directory entries only ensure their folder exists and have no data to copy.
                if (ze.isDirectory())
                    continue;
                final FileOutputStream out = new FileOutputStream(f);
                try {
                    for (int count; (count = zipIn.read(buffer)) != -1; ) {
						out.write(buffer, 0, count);
					}
                } finally {
                    out.close();
                }
            }
        } finally {
            zipIn.close();
        }
    }

    /**
     * Only regular files become entries; directories are walked but add no entry of their own, so
     * empty directories are absent from the archive.
     */
    private static void addToZip(String root, File dirToZip, ZipOutputStream outputStream)
            throws IOException {
        if (dirToZip == null) {
            return;
        }
        if (dirToZip.isFile()) {
            byte[] buffer = new byte[1024];

            String path = dirToZip.getAbsolutePath();
            String base = new File(root).getAbsolutePath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            // A file outside root keeps its absolute path as the entry name.
            if (path.startsWith(base)) {
                // Strips root plus the separator to make entry names relative.
                path = path.substring(base.length());
            }

            outputStream.putNextEntry(new ZipEntry(path));
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(dirToZip));
            while (true) {
                int readedBytes = bis.read(buffer, 0, 1024);
                if (readedBytes == -1) {
                    break;
                }
                outputStream.write(buffer, 0, readedBytes);
            }
            bis.close();
            outputStream.closeEntry();
            return;
        }
        File[] files = dirToZip.listFiles();
        for (int i = 0; i < files.length; i++) {
            String path = files[i].getAbsolutePath();
            int index = path.indexOf(dirToZip.getAbsolutePath());

            addToZip(root, files[i], outputStream);
        }
    }

    /**
     * Source "/sd/logs" holding "a.txt" and "sub/b.txt" yields entries "a.txt" and "sub/b.txt"; a
     * single file source yields just its file name.
     */
    public static void zipFolder(String srcPath, String zipPath, String zipName)
            throws Exception {
        if (StringUtils.isEmpty(srcPath) || StringUtils.isEmpty(zipPath) ||
                StringUtils.isEmpty(zipName))
            throw new Exception();
        ZipOutputStream outputStream = null;
        try {
            File f = new File(srcPath);
            // The test is plain text containment, so any zipPath whose text includes srcPath is
            // rejected when the source is a directory.
            if (f.isDirectory() && zipPath.indexOf(srcPath) != -1) {
                throw new Exception("zipPath must not be the child directory of srcPath.");
            }

            File destDir = new File(zipPath);
            if (!destDir.exists() || !destDir.isDirectory()) {
                destDir.mkdirs();
            }

            StringBuffer buf = new StringBuffer();
            buf.append(zipPath).append(File.separator).append(zipName);
            String ret = buf.toString();

            File file = new File(ret);
            // An existing archive of the same name goes through a SecurityManager delete check
            // before removal, and the delete result is not checked.
            if (file.exists()) {
                SecurityManager sm = new SecurityManager();
                sm.checkDelete(ret);
                file.delete();
            }

            CheckedOutputStream cos = new CheckedOutputStream(new FileOutputStream(file),
                    new CRC32());
            outputStream = new ZipOutputStream(cos);
            String basePath = srcPath;
            // For a single file the base becomes its parent so the entry name is the bare file
            // name.
            if (f.isFile()) {
                String parent = f.getAbsoluteFile().getParent();
                if (parent != null) {
                    basePath = parent;
                }
            }

            addToZip(basePath, f, outputStream);
            outputStream.flush();
        } catch (Exception e) {
            throw e;
        } finally {
            // The stream is closed on both success and failure; a close error is only printed.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
