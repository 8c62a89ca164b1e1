package com.uploader.export;

/**
 * Stand-in for the ARUP uploader's dependency type (not served by any registry).
 */
public interface IUploaderDependency {
}
