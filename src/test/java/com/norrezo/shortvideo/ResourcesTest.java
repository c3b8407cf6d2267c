package com.norrezo.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The app's own resources load through the R that aapt generates, at the ids that the code writes as numbers. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void everyResourceNumberWrittenInTheCodeIsAGeneratedId() throws Exception {
        Set<Integer> ids = new HashSet<>();
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                if (field.getType() == int.class) {
                    ids.add(field.getInt(null));
                }
            }
        }
        Pattern literal = Pattern.compile("\\b213\\d{7}\\b");
        List<Path> sources;
        try (Stream<Path> walk = Files.walk(Paths.get("src/main/java"))) {
            // The checked-in R$xxx slices are an old resource table that nothing reads.
            sources = walk.filter(p -> !p.getFileName().toString().startsWith("R$")).filter(Files::isRegularFile)
                    .collect(Collectors.toList());
        }
        int seen = 0;
        for (Path source : sources) {
            Matcher m = literal.matcher(new String(Files.readAllBytes(source), StandardCharsets.UTF_8));
            while (m.find()) {
                seen++;
                assertTrue(source + ": " + m.group(), ids.contains(Integer.parseInt(m.group())));
            }
        }
        assertTrue(seen > 100);
        // SettingActivity binds and compares its account-erase row (hidden when logged out) as 2131297582.
        assertEquals(2131297582, R.id.tv_cancel_account);
    }
}
