/*
 * Declares a nested interface hierarchy: b extends c, c and e extend a, d extends e. Outer f's
 * methods take b or d values and a four-argument a returns a nullable InputStream.
 */
package com.efs.sdk.net.a.a;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.Nullable;

public interface f {

    @Nullable
    InputStream a(String id, @Nullable String first, @Nullable String second, @Nullable InputStream inputStream);

    void a(b entry);

    void a(d entry);

    String b();

    void a();

    public interface a {

        String a(int index);

        String b(int index);

        int e();
    }

    public interface c extends a {

        String a();
    }

    public interface e extends a {

        String a();

        int b();
    }

    public interface b extends c {

        @Nullable
        byte[] d() throws IOException;

        String b();

        String c();
    }

    public interface d extends e {
    }
}
