/*
 * Metadata entry holding a single alternate-group id. Equality and hashCode both use only groupId,
 * so two entries with the same id are interchangeable as map keys or in sets, whatever their
 * identity.
 */
package unnamed;

public final class Mp4AlternateGroup implements MetadataEntry {
    public final int groupId;

    public Mp4AlternateGroup(int value) {
        this.groupId = value;
    }

    @Override 
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            if (obj instanceof Mp4AlternateGroup) {
                Mp4AlternateGroup mp4AlternateGroup = (Mp4AlternateGroup) obj;
                return groupId == mp4AlternateGroup.groupId;
            }
            return false;
        }
    }

    @Override 
    public final int hashCode() {
        return groupId;
    }

    @Override
    public final String toString() {
        int currentGroupId = groupId;
        int length = String.valueOf(currentGroupId).length();
        // 19 is the length of "Mp4AlternateGroup: ", so the builder is sized to fit the prefix
        // plus the digits without growing.
        return TextBuilders.appendAndBuild(new StringBuilder(length + 19), "Mp4AlternateGroup: ", currentGroupId);
    }
}
