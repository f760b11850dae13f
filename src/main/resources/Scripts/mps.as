-- For every process: {unix id, name, POSIX path of its application file, creator type, bundle identifier}
tell application "System Events"
	set procs to {}
	repeat with p in every process
		set end of procs to {unix id of p, name of p, POSIX path of application file of p, creator type of p, bundle identifier of p}
	end repeat
	return procs
end tell
