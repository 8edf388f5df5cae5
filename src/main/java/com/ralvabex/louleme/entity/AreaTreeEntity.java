/*
 * Models an area tree at most three levels deep, using zone_id and zone_name at each level. Each
 * top node lists CitysList children in junior, and each of those lists CountiesList leaves, which
 * have no junior.
 */
package com.ralvabex.louleme.entity;

import java.io.Serializable;
import java.util.List;

public class AreaTreeEntity extends BaseEntity implements Serializable {
	public int zone_id;
	public String zone_name;
	public List<CitysList> junior;

	/**
	 * This is a non-static inner class, so each instance keeps a reference to an enclosing
	 * AreaTreeEntity, and serializing it also serializes that enclosing instance.
	 */
	public class CitysList implements Serializable {
		public int zone_id;
		public String zone_name;
		public List<CountiesList> junior;
	}

	public class CountiesList implements Serializable {
		public int zone_id;
		public String zone_name;
	}
}
