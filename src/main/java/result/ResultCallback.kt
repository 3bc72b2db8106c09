package result

// The callback MainViewModel hands its results to: a plain function of the result.
typealias ResultCallback = (Any?) -> Any
