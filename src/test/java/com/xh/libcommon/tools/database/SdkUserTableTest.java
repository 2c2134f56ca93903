/*
 * Runs the SDK user table on Robolectric's application. update inserts a row or replaces the row
 * with the same loginName. getAllSDKUsers lists the most recently updated user first.
 * removeSdkUserByLoginName deletes a row. Rows are filtered to the sut_ prefix because getInstance
 * returns a shared table that may hold other users.
 */
package com.xh.libcommon.tools.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SdkUserTableTest {

    private static SdkUser user(String name, String password) {
        SdkUser u = new SdkUser();
        u.loginName = name;
        u.password = password;
        u.token = "t-" + name;
        return u;
    }

    /**
     * Flattens the test rows to name:password:token, so one equality checks both order and every
     * field.
     */
    private static List<String> rows(SdkUserTable table) {
        return table.getAllSDKUsers().stream().filter(u -> u.loginName.startsWith("sut_"))
                .map(u -> u.loginName + ":" + u.password + ":" + u.token).collect(Collectors.toList());
    }

    @Test
    public void updateReplacesByLoginNameNewestFirstAndRemoveDeletes() throws Exception {
        SdkUserTable table = SdkUserTable.getInstance(RuntimeEnvironment.getApplication());
        table.update(user("sut_a", "1"));
        Thread.sleep(5);
        table.update(user("sut_b", "2"));
        Thread.sleep(5);
        table.update(user("sut_a", "3"));
        assertEquals(List.of("sut_a:3:t-sut_a", "sut_b:2:t-sut_b"), rows(table));
        assertEquals("sut_a", table.getAllSDKUsers().get(0).loginName);

        table.removeSdkUserByLoginName("sut_a");
        assertEquals(List.of("sut_b:2:t-sut_b"), rows(table));
        // Removes the last test row, so no sut_ rows remain afterwards.
        table.removeSdkUserByLoginName("sut_b");
    }
}
