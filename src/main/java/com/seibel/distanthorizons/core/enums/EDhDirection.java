package com.seibel.distanthorizons.core.enums;

/** The six faces of a block; north is -Z, west is -X and down is -Y. */
public enum EDhDirection
{
	DOWN(0, 1, false),
	UP(1, 1, true),
	NORTH(2, 2, false),
	SOUTH(3, 2, true),
	WEST(4, 0, false),
	EAST(5, 0, true);
	
	/** Every direction, in face index order. */
	public static final EDhDirection[] ALL = EDhDirection.values();
	
	/** Index of this face in per-face arrays. */
	public final int faceIndex;
	/** The axis this face points along: x 0, y 1, z 2. */
	public final int axis;
	/** True when this face points toward the positive end of its axis. */
	public final boolean isPositive;
	
	EDhDirection(int faceIndex, int axis, boolean isPositive)
	{
		this.faceIndex = faceIndex;
		this.axis = axis;
		this.isPositive = isPositive;
	}
	
	/** Returns the face that points the other way along the same axis. */
	public EDhDirection opposite()
	{
		return ALL[this.faceIndex ^ 1];
	}
}
