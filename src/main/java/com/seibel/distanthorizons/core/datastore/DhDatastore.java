/*
 * Keeps every datastore record in four in-memory maps, keyed by small records whose value equality
 * lets each call build a fresh key that still finds the stored entry. A set call replaces any
 * entry with the same key but carries over its created timestamp. List and position queries scan
 * every stored value of every level. The parent and children position queries share one helper
 * that filters by a flag, sorts by distance and caps the count.
 */
package com.seibel.distanthorizons.core.datastore;

import com.seibel.distanthorizons.api.interfaces.override.datastore.IDhApiDatastore;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

/** The default datastore, which holds every record in memory. */
public class DhDatastore implements IDhApiDatastore
{
	/**
	 * Ids count up from 1 because size() is read before the new name is inserted. No shown code
	 * removes a name, so each name keeps one id and no two names share an id.
	 */
	private final Map<String, Integer> levelIdByName = new HashMap<>();
	private final Map<ChunkKey, Integer> chunkHashes = new HashMap<>();
	/**
	 * Insertion order is kept, so listBeaconBeamsInArea returns beams in the order they were first
	 * set. Replacing a beam under an existing key keeps its original place in that order.
	 */
	private final Map<BeaconKey, BeaconBeam> beaconBeams = new LinkedHashMap<>();
	/**
	 * Insertion order matters here because the stable sort in positionsToUpdate leaves records at
	 * equal distance in the order they were first stored.
	 */
	private final Map<FullDataKey, FullData> fullData = new LinkedHashMap<>();
	
	private record ChunkKey(int levelId, int chunkPosX, int chunkPosZ) { }
	private record BeaconKey(int levelId, int blockPosX, int blockPosY, int blockPosZ) { }
	/**
	 * Records compare by every component, so the same position on a different level or at a
	 * different detail level is a separate entry.
	 */
	private record FullDataKey(int levelId, byte detailLevel, int posX, int posZ) { }
	
	
	
	//========//
	// levels //
	//========//
	
	@Override
	public int ensureLevel(String uniqueLevelName) { return this.levelIdByName.computeIfAbsent(uniqueLevelName, name -> this.levelIdByName.size() + 1); }
	
	
	
	//==============//
	// chunk hashes //
	//==============//
	
	@Override
	public void setChunkHash(int levelId, int chunkPosX, int chunkPosZ, int chunkHash) { this.chunkHashes.put(new ChunkKey(levelId, chunkPosX, chunkPosZ), chunkHash); }
	
	/**
	 * Optional.ofNullable gives empty only when no hash was stored. A stored hash of 0 still comes
	 * back present.
	 */
	@Override
	public Optional<Integer> getChunkHash(int levelId, int chunkPosX, int chunkPosZ) { return Optional.ofNullable(this.chunkHashes.get(new ChunkKey(levelId, chunkPosX, chunkPosZ))); }
	
	
	
	//==============//
	// beacon beams //
	//==============//
	
	@Override
	public void setBeaconBeam(int levelId, int blockPosX, int blockPosY, int blockPosZ, int colourR, int colourG, int colourB)
	{
		// The colour is not part of the key, so setting a beam at an occupied position replaces
		// that beam's colour.
		BeaconKey key = new BeaconKey(levelId, blockPosX, blockPosY, blockPosZ);
		BeaconBeam beam = new BeaconBeam();
		beam.levelId = levelId;
		beam.blockPosX = blockPosX;
		beam.blockPosY = blockPosY;
		beam.blockPosZ = blockPosZ;
		beam.colourR = colourR;
		beam.colourG = colourG;
		beam.colourB = colourB;
		beam.lastModified = new Timestamp(System.currentTimeMillis());
		BeaconBeam existing = this.beaconBeams.get(key);
		// A beam with no earlier entry gets created equal to lastModified, and both fields hold
		// the same Timestamp object.
		beam.created = (existing != null) ? existing.created : beam.lastModified;
		this.beaconBeams.put(key, beam);
	}
	
	/**
	 * Returns true only when an entry was actually removed, so deleting the same position twice
	 * returns true and then false.
	 */
	@Override
	public boolean deleteBeaconBeam(int levelId, int blockPosX, int blockPosY, int blockPosZ)
	{ return this.beaconBeams.remove(new BeaconKey(levelId, blockPosX, blockPosY, blockPosZ)) != null; }
	
	@Override
	public List<BeaconBeam> listBeaconBeamsInArea(int levelId, int minBlockPosX, int minBlockPosZ, int maxBlockPosX, int maxBlockPosZ)
	{
		List<BeaconBeam> beams = new ArrayList<>();
		for (BeaconBeam beam : this.beaconBeams.values())
		{
			// Both bounds are inclusive and Y is ignored. For example, an area of x 0..10 and z
			// -10..0 includes a beam at (10, y 200, -10) but excludes one at x 11.
			if (beam.levelId == levelId
				&& beam.blockPosX >= minBlockPosX && beam.blockPosX <= maxBlockPosX
				&& beam.blockPosZ >= minBlockPosZ && beam.blockPosZ <= maxBlockPosZ)
			{
				beams.add(beam);
			}
		}
		// The list holds the stored BeaconBeam objects themselves, not copies.
		return beams;
	}
	
	
	
	//===========//
	// full data //
	//===========//
	
	@Override
	public void setFullData(FullData fullData)
	{
		FullDataKey key = new FullDataKey(fullData.levelId, fullData.detailLevel, fullData.posX, fullData.posZ);
		// The caller's object is stamped and stored as is, so a later lookup returns that same
		// instance.
		fullData.lastModified = new Timestamp(System.currentTimeMillis());
		FullData existing = this.fullData.get(key);
		fullData.created = (existing != null) ? existing.created : fullData.lastModified;
		this.fullData.put(key, fullData);
	}
	
	@Override
	public Optional<FullData> getFullData(int levelId, byte detailLevel, int posX, int posZ)
	{ return Optional.ofNullable(this.fullData.get(new FullDataKey(levelId, detailLevel, posX, posZ))); }
	
	@Override
	public Optional<FullDataMetadata> getFullDataMetadata(int levelId, byte detailLevel, int posX, int posZ)
	{
		// Every field except data is copied. An absent record maps to an empty Optional.
		return this.getFullData(levelId, detailLevel, posX, posZ).map(fullData ->
		{
			FullDataMetadata metadata = new FullDataMetadata();
			metadata.levelId = fullData.levelId;
			metadata.detailLevel = fullData.detailLevel;
			metadata.posX = fullData.posX;
			metadata.posZ = fullData.posZ;
			metadata.minY = fullData.minY;
			metadata.dataChecksum = fullData.dataChecksum;
			metadata.columnGenerationStep = fullData.columnGenerationStep;
			metadata.columnWorldCompressionMode = fullData.columnWorldCompressionMode;
			metadata.dataFormatVersion = fullData.dataFormatVersion;
			metadata.applyToParent = fullData.applyToParent;
			metadata.applyToChildren = fullData.applyToChildren;
			metadata.lastModified = fullData.lastModified;
			metadata.created = fullData.created;
			return metadata;
		});
	}
	
	@Override
	public boolean updateFullDataApplyToParent(int levelId, byte detailLevel, int posX, int posZ, boolean applyToParent)
	{
		Optional<FullData> fullData = this.getFullData(levelId, detailLevel, posX, posZ);
		// The flag is changed on the stored object in place. When no record exists at that
		// position, nothing is created and false is returned.
		fullData.ifPresent(data -> data.applyToParent = applyToParent);
		return fullData.isPresent();
	}
	
	@Override
	public boolean updateFullDataApplyToChildren(int levelId, byte detailLevel, int posX, int posZ, boolean applyToChildren)
	{
		Optional<FullData> fullData = this.getFullData(levelId, detailLevel, posX, posZ);
		fullData.ifPresent(data -> data.applyToChildren = applyToChildren);
		return fullData.isPresent();
	}
	
	@Override
	public boolean deleteFullData(int levelId, byte detailLevel, int posX, int posZ)
	{ return this.fullData.remove(new FullDataKey(levelId, detailLevel, posX, posZ)) != null; }
	
	@Override
	public List<FullDataPosition> getFullDataParentPositionsToUpdate(int levelId, int posX, int posZ, int returnCount)
	{ return this.positionsToUpdate(levelId, posX, posZ, returnCount, fullData -> fullData.applyToParent); }
	
	@Override
	public List<FullDataPosition> getFullDataChildrenPositionsToUpdate(int levelId, int posX, int posZ, int returnCount)
	{ return this.positionsToUpdate(levelId, posX, posZ, returnCount, fullData -> fullData.applyToChildren); }
	
	/** Returns the level's positions whose flag is true, nearest to (posX, posZ) first, at most returnCount. */
	private List<FullDataPosition> positionsToUpdate(int levelId, int posX, int posZ, int returnCount, Function<FullData, Boolean> flag)
	{
		// Boolean.TRUE.equals counts a null flag as false. Distances are squared in long
		// arithmetic so large coordinates cannot overflow int. From (0,0), records at (1,1),
		// (-3,0) and (10,0) score 2, 9 and 100 and come out in that order. A returnCount of 0
		// yields an empty list, and Stream.limit throws on a negative count.
		return this.fullData.values().stream()
				.filter(fullData -> fullData.levelId == levelId && Boolean.TRUE.equals(flag.apply(fullData)))
				.sorted(Comparator.comparingLong(fullData ->
				{
					long distanceX = (long) fullData.posX - posX;
					long distanceZ = (long) fullData.posZ - posZ;
					return distanceX * distanceX + distanceZ * distanceZ;
				}))
				.limit(returnCount)
				.map(fullData ->
				{
					// Each position carries only the four key fields. Stream.toList makes the
					// result unmodifiable.
					FullDataPosition position = new FullDataPosition();
					position.levelId = fullData.levelId;
					position.detailLevel = fullData.detailLevel;
					position.posX = fullData.posX;
					position.posZ = fullData.posZ;
					return position;
				})
				.toList();
	}
}
