/*
 * Declares an overridable storage contract keyed by an int level id. It stores chunk hashes by
 * chunk X/Z, beacon beams by block position and colour, and full-data records by detail level and
 * X/Z, along with two boolean flags per record and queries that return lists of positions. The
 * interface holds no state; each implementation decides where and how data lives. The nested
 * classes are plain mutable carriers for rows passed in and out.
 */
package com.seibel.distanthorizons.api.interfaces.override.datastore;

import com.seibel.distanthorizons.api.interfaces.override.IDhApiOverrideable;

import java.sql.Timestamp;
import java.util.List;
import java.util.Optional;

public interface IDhApiDatastore extends IDhApiOverrideable
{






 /**
  * The only method keyed by a name rather than an int; it yields an int, and every other method
  * takes an int levelId as its first key.
  */
 int ensureLevel(String uniqueLevelName);

    void setChunkHash(
            int levelId,
            int chunkPosX, int chunkPosZ,
            int chunkHash
    );

    /**
     * Returns Optional<Integer> rather than int, so an absent hash can be told apart from any
     * stored value, zero included.
     */
    Optional<Integer> getChunkHash(
            int levelId,
            int chunkPosX, int chunkPosZ
    );

    void setBeaconBeam(
            int levelId,
            int blockPosX, int blockPosY, int blockPosZ,
            int colourR, int colourG, int colourB
    );

    /**
     * The boolean is the caller's only feedback from the delete; its exact meaning is left to the
     * implementation.
     */
    boolean deleteBeaconBeam(
            int levelId,
            int blockPosX, int blockPosY, int blockPosZ
    );

    /**
     * The area is bounded by X and Z only; Y plays no part in the filter, although each BeaconBeam
     * carries blockPosY.
     */
    List<BeaconBeam> listBeaconBeamsInArea(
            int levelId,
            int minBlockPosX, int minBlockPosZ,
            int maxBlockPosX, int maxBlockPosZ
    );

    void setFullData(
            FullData fullData
    );

    Optional<FullData> getFullData(
            int levelId,
            byte detailLevel,
            int posX, int posZ
    );

    /**
     * FullDataMetadata holds the same fields as FullData except the data and mapping arrays.
     */
    Optional<FullDataMetadata> getFullDataMetadata(
            int levelId,
            byte detailLevel,
            int posX, int posZ
    );

    /**
     * Changes one flag on the record found by level, detail level and X/Z, leaving the record's
     * payload untouched.
     */
    boolean updateFullDataApplyToParent(
            int levelId,
            byte detailLevel,
            int posX, int posZ,
            boolean applyToParent
    );

    boolean updateFullDataApplyToChildren(
            int levelId,
            byte detailLevel,
            int posX, int posZ,
            boolean applyToChildren
    );

    boolean deleteFullData(
            int levelId,
            byte detailLevel,
            int posX, int posZ
    );

    /**
     * Takes no detailLevel, unlike the single-record methods, yet each returned FullDataPosition
     * carries one; returnCount is passed straight to the implementation.
     */
    List<FullDataPosition> getFullDataParentPositionsToUpdate(
            int levelId,
            int posX, int posZ,
            int returnCount
    );

    List<FullDataPosition> getFullDataChildrenPositionsToUpdate(
            int levelId,
            int posX, int posZ,
            int returnCount
    );

    class BeaconBeam
    {
        public int levelId;
        public int blockPosX;
        public int blockPosY;
        public int blockPosZ;
        public int colourR;
        public int colourG;
        public int colourB;
        public Timestamp lastModified;
        public Timestamp created;
    }

    /**
     * applyToParent and applyToChildren are boxed Boolean, so they can be null as well as true or
     * false.
     */
    class FullData
    {
        public int levelId;
        public byte detailLevel;
        public int posX;
        public int posZ;
        public int minY;
        public int dataChecksum;
        public byte[] data;
        public byte[] columnGenerationStep;
        public byte[] columnWorldCompressionMode;
        public byte[] mapping;
        public byte dataFormatVersion;
        public Boolean applyToParent;
        public Boolean applyToChildren;
        public Timestamp lastModified;
        public Timestamp created;
    }

    class FullDataMetadata
    {
        public int levelId;
        public byte detailLevel;
        public int posX;
        public int posZ;
        public int minY;
        public int dataChecksum;
        public byte[] columnGenerationStep;
        public byte[] columnWorldCompressionMode;
        public byte dataFormatVersion;
        public Boolean applyToParent;
        public Boolean applyToChildren;
        public Timestamp lastModified;
        public Timestamp created;
    }

    /**
     * Key-only form of a full-data record: level, detail level and X/Z, with no payload.
     */
    class FullDataPosition
    {
        public int levelId;
        public byte detailLevel;
        public int posX;
        public int posZ;
    }
}
