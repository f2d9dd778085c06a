/*
 * Reads the R.java that aapt wrote and pulls every int field of each nested class out with two
 * regular expressions. It then compares each value by reflection with the same field of the
 * compiled R, collecting every difference before failing once.
 */
package com.jalmelio.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The hand-kept R must hold exactly the ids aapt assigned (aapt's R.java is written to target/aapt-r). */
public class RPinningTest {
    @Test
    public void handKeptRMatchesAapt() throws Exception {
        File generated = new File("target/aapt-r/R.java");
        // The file is looked for in the output root first, then under the package path.
        if (!generated.exists()) {
            generated = new File("target/aapt-r/com/jalmelio/home/R.java");
        }
        String src = new String(Files.readAllBytes(generated.toPath()), StandardCharsets.UTF_8);
        Matcher type = Pattern.compile("static final class (\\w+) \\{([^}]*)\\}").matcher(src);
        Pattern field = Pattern.compile("int (\\w+)=(0x[0-9a-f]+);");
        List<String> problems = new ArrayList<String>();
        int checked = 0;
        while (type.find()) {
            Matcher f = field.matcher(type.group(2));
            while (f.find()) {
                checked++;
                String name = type.group(1) + "." + f.group(1);
                // Parsed as a long and then cast, because ids with the top bit set overflow
                // Integer.parseInt: 0x80000000 becomes -2147483648, the same bits the int field
                // would hold.
                int expected = (int) Long.parseLong(f.group(2).substring(2), 16);
                try {
                    Class<?> inner = Class.forName("com.jalmelio.home.R$" + type.group(1));
                    Field fld = inner.getField(f.group(1));
                    if (fld.getInt(null) != expected) {
                        problems.add(name + " aapt=" + f.group(2) + " R.java=0x" + Integer.toHexString(fld.getInt(null)));
                    }
                } catch (ClassNotFoundException | NoSuchFieldException e) {
                    problems.add(name + " missing from hand-kept R");
                }
            }
        }
        // Without this, a file the patterns fail to match would leave the list empty and pass.
        assertTrue("no ids parsed", checked > 0);
        // Comparing against the empty string puts every mismatch in the failure message at once.
        assertEquals("", String.join("\n", problems));
    }
}
