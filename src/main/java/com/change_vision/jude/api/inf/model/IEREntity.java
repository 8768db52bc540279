package com.change_vision.jude.api.inf.model;

/**
 * An entity of an ER diagram, as the API shows it.
 */
public interface IEREntity {
}
