/*
 * These tests build a small tree under Cache.rootName, with 001/2.note, 001/sub/3.note and an
 * empty 002. They then check that FileUtils copies or moves files and folders into a target
 * folder, refuses to copy a folder into itself, and deletes single files or whole trees. They also
 * check the mapping between local paths and root-relative cloud paths, folder levels counted from
 * the root, and numbered file names. Each test starts from the fixture that setUp writes.
 */
package com.pritezo.software.xsdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.pritezo.software.xsdk.data.Cache;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** FileUtils copies, moves and deletes under the cache root (Cache.rootName) and names its files. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    private Context context;
    private String root;

    @Before
    public void setUp() throws Exception {
        // External storage is marked as mounted before the cache root is read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        context = RuntimeEnvironment.getApplication();
        root = Cache.rootName;
        write("001/2.note", "two");
        write("001/sub/3.note", "three");
        new File(root, "002").mkdirs();
    }

    private void write(String path, String text) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(root, path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void copyFileCopiesAFolderTreeAndTellsTheListenerEachFile() throws Exception {
        final List<String> heard = new ArrayList<>();
        // A source path with a trailing slash still copies the folder itself, so 001 lands as
        // 002/001. The listener hears each copied file with the folder it went to.
        assertTrue(FileUtils.copyFile(context, root + "/001/", root + "/002", false, new FileUtils.OnCopyFileListener() {
            @Override
            public void onCopyFile(String fileName, String toPath, boolean isMove) {
                heard.add(fileName.substring(root.length()) + " > " + toPath.substring(root.length()));
            }
        }));
        assertEquals("two", read("002/001/2.note"));
        assertEquals("three", read("002/001/sub/3.note"));
        assertTrue(new File(root, "001/sub/3.note").exists());
        // The order in which the listener hears the files is not fixed, so the list is sorted
        // before it is compared.
        heard.sort(null);
        assertEquals("[/001/2.note > /002/001, /001/sub/3.note > /002/001/sub]", heard.toString());
    }

    @Test
    public void copyIntoItselfOrBelowIsRefusedWithItsToastButNotIntoANameThatOnlyStartsAlike() throws Exception {
        // Copying a folder onto itself or into its own subfolder returns false and shows a toast
        // each time, two in all, and moves nothing.
        assertFalse(FileUtils.copyFile(context, root + "/001", root + "/001", false, null));
        assertEquals("不能复制到自身或其子文件夹中", ShadowToast.getTextOfLatestToast());
        assertFalse(FileUtils.copyFile(context, root + "/001", root + "/001/sub", true, null));
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(new File(root, "001/sub/001").exists());
        assertTrue(new File(root, "001/2.note").exists());

        // 0011 only starts with the same text as 001 but is a sibling folder, so this copy is
        // allowed.
        assertTrue(FileUtils.copyFile(context, root + "/001", root + "/0011", false, null));
        assertEquals("three", read("0011/001/sub/3.note"));
    }

    @Test
    public void moveRemovesTheSourceFileOrTreeButNotAFileThatCouldNotBeCopied() throws Exception {
        // A move into a folder that does not exist fails and leaves the source where it was.
        assertFalse(FileUtils.copyFile(context, root + "/001/2.note", root + "/missing", true, null));
        assertEquals("two", read("001/2.note"));

        assertTrue(FileUtils.copyFile(context, root + "/001/2.note", root + "/002", true, null));
        assertEquals("two", read("002/2.note"));
        assertFalse(new File(root, "001/2.note").exists());

        // mkdirs makes a folder at the very path where 3.note would go, so copying that file
        // fails. The whole move then returns false and keeps the source.
        new File(root, "002/001/sub/3.note").mkdirs();
        assertFalse(FileUtils.copyFile(context, root + "/001", root + "/002", true, null));
        assertEquals("three", read("001/sub/3.note"));
        new File(root, "002/001/sub/3.note").delete();
        // Once the blocking folder is gone, the move succeeds and removes the source tree 001.
        assertTrue(FileUtils.copyFile(context, root + "/001", root + "/002", true, null));
        assertEquals("three", read("002/001/sub/3.note"));
        assertFalse(new File(root, "001").exists());
    }

    @Test
    public void deleteCacheFileRemovesATreeAndDeleteCacheOneFile() throws Exception {
        write("002/a.note", "a");
        write("002/b.note", "b");
        // Only the named file goes from each listed folder. A folder that lacks the file still
        // gives true.
        assertTrue(FileUtils.deleteCache(context, new String[] {"002"}, "a.note"));
        assertFalse(new File(root, "002/a.note").exists());
        assertTrue(new File(root, "002/b.note").exists());
        assertTrue(FileUtils.deleteCache(context, new String[] {"nothing"}, "a.note"));

        // The names are taken relative to the root, and the whole 001 tree is removed while 002
        // stays.
        FileUtils.deleteCacheFile(new String[] {"001"});
        assertFalse(new File(root, "001").exists());
        assertTrue(new File(root, "002").exists());
    }

    @Test
    public void cloudPathsAndLevelsFollowTheCacheRoot() {
        // A cloud path is the local path with the root removed. Paths outside the root give null.
        assertEquals("/001/2.note", FileUtils.filePathToCloudPath(root + "/001/2.note"));
        assertEquals(root + "/001/2.note", FileUtils.cloudPathToFilePath("/001/2.note"));
        assertNull(FileUtils.filePathToCloudPath("/elsewhere/2.note"));
        assertArrayEquals(new int[] {0, 1, 2}, new int[] {FileUtils.getLevel(new File(root)),
                FileUtils.getLevel(new File(root, "001")), FileUtils.getLevel(new File(root, "001/2.note"))});
    }

    @Test
    public void createFileNameGivesTheFirstFreeName() throws Exception {
        // Names are IMG_, a middle part and _N, where N is the lowest number whose .jpg does not
        // exist yet. The middle part is taken from the first result and assumed to stay the same;
        // with 1 and 3 taken the result is 2, then 4.
        String first = FileUtils.createFileName(context, "IMG", ".jpg", root);
        assertTrue(first, first.startsWith("IMG_") && first.endsWith("_1"));
        String stem = first.substring(0, first.length() - 1);
        write(first + ".jpg", "");
        write(stem + "3.jpg", "");
        assertEquals(stem + "2", FileUtils.createFileName(context, "IMG", ".jpg", root));
        write(stem + "2.jpg", "");
        assertEquals(stem + "4", FileUtils.createFileName(context, "IMG", ".jpg", root));
    }
}
