package vn.com.mimenix.projectbase.model;

/**
 * Base of the models that the JSON parsers (Gson) make from an answer's payload.
 */
public class ApiError {
}
