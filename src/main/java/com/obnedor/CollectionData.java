package com.obnedor;

/**
 * The "Collection" entry of the visit form's upload map; the form sets nothing on it.
 */
public class CollectionData {
}
