/** Replacement for the ads SDK's ClientInfo proto: fields 1 to 8 in setter order, proto3 wire format (defaults left out). */
package unnamed;

import com.google.protobuf.ByteString;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class ClientInfo implements Cloneable {
    public ByteString header = ByteString.EMPTY;
    public long sdkVersion;
    public String model = "";
    public String packageName = "";
    public long versionCode;
    public String appId = "";
    public int clientType;
    public int clientVersion;

    public static ClientInfoBuilder newBuilder() {
        return new ClientInfoBuilder();
    }

    public ClientInfo copy() {
        try {
            return (ClientInfo) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Null is stored without a check in these setters. protobuf-lite's generated setters throw
     * NullPointerException at once; here the failure comes only later, in toByteArray.
     */
    public void setHeader(ByteString header) {
        this.header = header;
    }

    public void setSdkVersion(long sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeBytes(out, 1, header.toByteArray());
        writeVarint(out, 2, sdkVersion);
        writeBytes(out, 3, model.getBytes(StandardCharsets.UTF_8));
        writeBytes(out, 4, packageName.getBytes(StandardCharsets.UTF_8));
        writeVarint(out, 5, versionCode);
        writeBytes(out, 6, appId.getBytes(StandardCharsets.UTF_8));
        writeVarint(out, 7, clientType);
        writeVarint(out, 8, clientVersion);
        return out.toByteArray();
    }

    public static void writeVarint(ByteArrayOutputStream out, int field, long value) {
        if (value != 0) {
            varint(out, field << 3);
            varint(out, value);
        }
    }

    public static void writeBytes(ByteArrayOutputStream out, int field, byte[] value) {
        if (value.length != 0) {
            varint(out, field << 3 | 2);
            varint(out, value.length);
            out.write(value, 0, value.length);
        }
    }

    /** Seven bits a byte, low first; negative values take ten bytes. */
    public static void varint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) value & 0x7F | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }
}
