package com.seibel.distanthorizons.api.interfaces.override;

/** Marks an API object that another mod may supply in place of the default one. */
public interface IDhApiOverrideable
{
}
