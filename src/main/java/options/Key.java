package options;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface Key {



    /**
     * Charset for turning string keys into digest bytes. A fixed charset keeps digests identical
     * on devices whose default charset differs.
     */
    Charset CHARSET = Charset.forName("UTF-8");

    /**
     * <p>
     * Object instances should override equals for value equality so that keys are appropriately
     * replaced.
     * </p>
     */
    @Override
    boolean equals(Object o);

    /**
     * <p>
     * See above.
     * </p>
     */
    @Override
    int hashCode();

    /**
     * <p>
     * Should uniquely identify the primary data (such as the actual bytes of the image at the given
     * url/uri or the file path) as well as any additional unique metadata (such as the trimmed
     * resolution or the signature) represented by this object in a one way hash.
     * </p>
     *
     * @see java.security.MessageDigest#update(byte[])
     */
    void updateDigest(@NonNull MessageDigest messageDigest);
}
