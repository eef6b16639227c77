/*
 * Wraps another IDhApiDatastore and forwards every interface call to it with the same arguments,
 * returning the delegate's result unchanged. It adds no behaviour of its own. A subclass can
 * override chosen methods to alter or filter them and still inherit pass-through for the rest.
 */
package com.seibel.distanthorizons.api.objects.datastore;

import com.seibel.distanthorizons.api.interfaces.override.datastore.IDhApiDatastore;

import java.util.List;
import java.util.Optional;

public class DhApiFilterDatastore implements IDhApiDatastore
{
	/**
	 * Package-private and not final, so code in the same package can replace the delegate after
	 * construction; the constructor does no null check, so a null delegate only fails with a
	 * NullPointerException on the first forwarded call.
	 */
	IDhApiDatastore datastore;
	
	public DhApiFilterDatastore(IDhApiDatastore datastore) {this.datastore = datastore;}
	
	/**
	 * The level id comes straight from the delegate; this wrapper keeps no mapping of its own.
	 */
	@Override
	public int ensureLevel(String uniqueLevelName) { return this.datastore.ensureLevel(uniqueLevelName); }
	
	@Override
	public void setChunkHash(int levelId, int chunkPosX, int chunkPosZ, int chunkHash) { this.datastore.setChunkHash(levelId, chunkPosX, chunkPosZ, chunkHash); }
	
	@Override
	public Optional<Integer> getChunkHash(int levelId, int chunkPosX, int chunkPosZ) { return this.datastore.getChunkHash(levelId, chunkPosX, chunkPosZ); }
	
	@Override
	public void setBeaconBeam(int levelId, int blockPosX, int blockPosY, int blockPosZ, int colourR, int colourG, int colourB) { this.datastore.setBeaconBeam(levelId, blockPosX, blockPosY, blockPosZ, colourR, colourG, colourB); }
	
	@Override
	public boolean deleteBeaconBeam(int levelId, int blockPosX, int blockPosY, int blockPosZ)
	{ return this.datastore.deleteBeaconBeam(levelId, blockPosX, blockPosY, blockPosZ); }
	
	@Override
	public List<BeaconBeam> listBeaconBeamsInArea(int levelId, int minBlockPosX, int minBlockPosZ, int maxBlockPosX, int maxBlockPosZ)
	{ return this.datastore.listBeaconBeamsInArea(levelId, minBlockPosX, minBlockPosZ, maxBlockPosX, maxBlockPosZ); }
	
	/**
	 * The same FullData reference is handed on; the wrapper makes no copy, so the delegate
	 * receives the caller's arrays.
	 */
	@Override
	public void setFullData(FullData fullData) { this.datastore.setFullData(fullData); }
	
	@Override
	public Optional<FullData> getFullData(int levelId, byte detailLevel, int posX, int posZ)
	{ return this.datastore.getFullData(levelId, detailLevel, posX, posZ); }
	
	/**
	 * Any empty Optional from the delegate is returned as is, without being turned into a default.
	 */
	@Override
	public Optional<FullDataMetadata> getFullDataMetadata(int levelId, byte detailLevel, int posX, int posZ)
	{ return this.datastore.getFullDataMetadata(levelId, detailLevel, posX, posZ); }
	
	@Override
	public boolean updateFullDataApplyToParent(int levelId, byte detailLevel, int posX, int posZ, boolean applyToParent)
	{ return this.datastore.updateFullDataApplyToParent(levelId, detailLevel, posX, posZ, applyToParent); }
	
	@Override
	public boolean updateFullDataApplyToChildren(int levelId, byte detailLevel, int posX, int posZ, boolean applyToChildren)
	{ return this.datastore.updateFullDataApplyToChildren(levelId, detailLevel, posX, posZ, applyToChildren); }
	
	@Override
	public boolean deleteFullData(int levelId, byte detailLevel, int posX, int posZ)
	{ return this.datastore.deleteFullData(levelId, detailLevel, posX, posZ); }
	
	/**
	 * returnCount reaches the delegate unchecked, so a zero or negative value is handled only
	 * there.
	 */
	@Override
	public List<FullDataPosition> getFullDataParentPositionsToUpdate(int levelId, int posX, int posZ, int returnCount)
	{ return this.datastore.getFullDataParentPositionsToUpdate(levelId, posX, posZ, returnCount); }
	
	/**
	 * Like the parent query, the returned list is the delegate's own object, passed through
	 * without copying.
	 */
	@Override public List<FullDataPosition> getFullDataChildrenPositionsToUpdate(int levelId, int posX, int posZ, int returnCount)
	{ return this.datastore.getFullDataChildrenPositionsToUpdate(levelId, posX, posZ, returnCount); }
}
