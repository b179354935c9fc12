/*
 * Checks FileNameComparator's ordering and FileUtils' copy, list and delete on a real temporary
 * folder. sorted wraps plain names in File objects, sorts them with the comparator and returns the
 * names in the resulting order.
 */
package com.ixletra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileRulesTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @SuppressWarnings("unchecked")
    private static List<String> sorted(String... names) {
        List<File> files = new ArrayList<>();
        for (String name : names) files.add(new File(name));
        files.sort(new FileNameComparator());
        List<String> result = new ArrayList<>();
        for (File file : files) result.add(file.getName());
        return result;
    }

    @Test
    public void namesSortWithTheirNumbersAsNumbers() {
        // Runs of digits compare by value, so img2 comes before img10. img10 and img010 have the
        // same value and keep the order shown, with the zero-padded name last.
        assertEquals(Arrays.asList("img2", "img10", "img010"), sorted("img10", "img010", "img2"));
        // Uppercase B sorts before lowercase a, and a name that is a prefix of another comes
        // first.
        assertEquals(Arrays.asList("B", "a", "a1"), sorted("a1", "a", "B"));
        assertEquals(Arrays.asList("A99.jpg", "A100.jpg", "A1000.jpg"), sorted("A1000.jpg", "A99.jpg", "A100.jpg"));
        // An argument that is not a File compares as equal.
        assertEquals(0, new FileNameComparator().compare("x", new File("y")));
    }

    @Test
    public void copyDeleteAndListWalkTheTree() throws Exception {
        File doc = temp.newFolder("doc");
        Files.write(new File(doc, "A10.jpg").toPath(), new byte[]{1});
        Files.write(new File(doc, "A9.jpg").toPath(), new byte[]{2, 3});
        Files.write(new File(doc, "doc.pdf").toPath(), new byte[]{4});
        new File(doc, "sub").mkdir();
        Files.write(new File(doc, "sub/A1.jpg").toPath(), new byte[]{5});

        // The copy folder is not created beforehand; copyPath creates it along with its sub folder
        // and files.
        File copy = new File(temp.getRoot(), "copy");
        FileUtils.copyPath(doc, copy);
        assertEquals(2, new File(copy, "A9.jpg").length());
        assertTrue(new File(copy, "sub/A1.jpg").exists());

        // Only the top-level .jpg files are listed, in numeric order. The PDF and the image inside
        // sub are left out.
        assertEquals(Arrays.asList(new File(doc, "A9.jpg").getPath(), new File(doc, "A10.jpg").getPath()),
                FileUtils.listImagePaths(doc.getPath()));

        assertTrue(FileUtils.deletePath(copy));
        assertFalse(copy.exists());
        // deletePath returns false for a path that does not exist. It returns true once a
        // directory tree or a single file is gone.
        assertFalse(FileUtils.deletePath(new File(temp.getRoot(), "missing")));
        File single = temp.newFile("single.jpg");
        assertTrue(FileUtils.deletePath(single));
        assertFalse(single.exists());
    }
}
