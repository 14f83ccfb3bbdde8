/*
 * Checks that the committed xsdk R classes and the app's generated R give every shared resource
 * name the same id. It loads each package's R, skips styleable, and finds the generated nested
 * class of the same name. Static int fields present in both must match. The count of matches must
 * pass 100, so the test cannot pass by finding almost nothing.
 */
package com.pritezo.software.p2psearcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;

/** The R that aapt generates and the committed xsdk R files give every shared name one id. */
public class ResourceIdsTest {

    private static final String[] COMMITTED = {"activity", "ad", "baseview", "data", "download", "feedback",
            "update", "utils", "view.keywordsflow", "view.xlistview"};

    @Test
    public void committedIdsAgreeWithGeneratedR() throws Exception {
        int shared = 0;
        for (String pkg : COMMITTED) {
            for (Class<?> type : Class.forName("com.pritezo.software.xsdk." + pkg + ".R").getDeclaredClasses()) {
                if (type.getSimpleName().equals("styleable")) {
                    continue;
                }
                // Class.forName throws if the generated R lacks this nested type, which fails the
                // test.
                Class<?> generated = Class.forName(R.class.getName() + "$" + type.getSimpleName());
                for (Field field : type.getDeclaredFields()) {
                    Field same;
                    try {
                        same = generated.getField(field.getName());
                    } catch (NoSuchFieldException notDefined) {
                        // Names defined only in the committed R are not compared.
                        continue;
                    }
                    // Only static int fields count; any other field of the same name is skipped.
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
                        assertEquals(pkg + " R." + type.getSimpleName() + "." + field.getName(),
                                field.getInt(null), same.getInt(null));
                        shared++;
                    }
                }
            }
        }
        // Guards against a lookup that silently matches almost nothing.
        assertTrue(shared > 100);
    }
}
