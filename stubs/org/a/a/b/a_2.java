// Photo library stand-in, compression settings: values are taken, not applied.
package org.a.a.b;

import org.a.a.c.c;

public class a_2 {

    public static a_2 a(c options) {
        return new a_2();
    }

    public void a(boolean value) {
    }
}
